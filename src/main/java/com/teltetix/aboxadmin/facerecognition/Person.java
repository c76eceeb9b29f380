/*
 * Holds one employee's id, name, face image and raw template bytes in public fields, with an empty
 * constructor for filling them one by one.
 */
package com.teltetix.aboxadmin.facerecognition;

import android.graphics.Bitmap;

public class Person {
    public String empid;
    public String name;
    public Bitmap face;
    public byte[] templates;

    public Person() {}

    public Person(String empid, String name, Bitmap face, byte[] templates) {
        this.empid = empid;
        this.name = name;
        this.face = face;
        this.templates = templates;
    }
}
