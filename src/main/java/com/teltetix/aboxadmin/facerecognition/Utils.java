/*
 * Decodes a picture from a content Uri or a file path into a Bitmap turned upright by its EXIF
 * rotation, and cuts a face rectangle out of a Bitmap with the box clamped to the picture's edges.
 * Both loaders read the whole file into memory once, so the same bytes feed both the decoder and
 * the EXIF reader.
 */
package com.teltetix.aboxadmin.facerecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.kbyai.facesdk.FaceBox;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Picture helpers for face enrolment: decode upright, cut out a detected face. */
public class Utils {

    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri) throws IOException {
        // try-with-resources closes the stream once the bytes have been read.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return decodeUpright(in.readAllBytes());
        }
    }

    public static Bitmap getCorrectlyOrientedImageFromPath(Context context, String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return decodeUpright(in.readAllBytes());
        }
    }

    /** Decodes the picture and turns it as its EXIF orientation says. */
    private static Bitmap decodeUpright(byte[] data) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // getRotationDegrees gives 0, 90, 180 or 270; the EXIF is read from a second stream over
        // the same byte array.
        int degrees = new ExifInterface(new ByteArrayInputStream(data)).getRotationDegrees();
        // Bytes that do not decode give null, which is returned as it is; a rotation of 0 returns
        // the decoded bitmap without making a copy.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating 90 degrees turns a 4000x3000 picture into 3000x4000; filter true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The face's box, kept inside the picture. */
    public static Bitmap cropFace(Bitmap bitmap, FaceBox faceBox) {
        // Clamping example: box x1 -20, x2 1100 on a 1080-wide picture gives x 0 to 1080, width
        // 1080. A box wholly outside the picture leaves a width or height of zero or less, and
        // createBitmap then throws IllegalArgumentException.
        int x1 = Math.max(0, faceBox.x1);
        int y1 = Math.max(0, faceBox.y1);
        int x2 = Math.min(bitmap.getWidth(), faceBox.x2);
        int y2 = Math.min(bitmap.getHeight(), faceBox.y2);
        return Bitmap.createBitmap(bitmap, x1, y1, x2 - x1, y2 - y1);
    }
}
