// Stand-in for the face SDK (com.kbyai.facesdk), written for this project: the real SDK is not
// served. It works on the pixels it is given; no activation or licence key is involved.
package com.kbyai.facesdk;

/** A face's box in the picture: x1,y1 its top-left pixel, x2,y2 just past its bottom-right. */
public class FaceBox {

    public int x1;
    public int y1;
    public int x2;
    public int y2;
}
