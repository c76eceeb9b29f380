// Stand-in for the face SDK (com.kbyai.facesdk), written for this project: the real SDK is not
// served. It works on the pixels it is given; no activation or licence key is involved.
package com.kbyai.facesdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The "face" is whatever differs from the background (the top-left pixel's colour): a picture of
 * one colour has none, any other has one, boxed around the differing pixels. Its template is the
 * box shrunk to a GRID x GRID grey grid, one byte a cell; two templates compare by their distance.
 */
public class FaceSDK {

    private static final int GRID = 16;
    private static final int TOLERANCE = 32;

    public static List<FaceBox> faceDetection(Bitmap bitmap, FaceDetectionParam param) {
        List<FaceBox> faces = new ArrayList<>();
        if (bitmap == null) {
            return faces;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int background = bitmap.getPixel(0, 0);
        int[] row = new int[width];
        FaceBox box = new FaceBox();
        box.x1 = width;
        box.y1 = height;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (differs(row[x], background)) {
                    box.x1 = Math.min(box.x1, x);
                    box.y1 = Math.min(box.y1, y);
                    box.x2 = Math.max(box.x2, x + 1);
                    box.y2 = Math.max(box.y2, y + 1);
                }
            }
        }
        if (box.x2 > box.x1) {
            faces.add(box);
        }
        return faces;
    }

    private static boolean differs(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) > TOLERANCE
                || Math.abs(Color.green(a) - Color.green(b)) > TOLERANCE
                || Math.abs(Color.blue(a) - Color.blue(b)) > TOLERANCE;
    }

    /** The mean grey of each cell of the box cut into GRID x GRID cells. */
    public static byte[] templateExtraction(Bitmap bitmap, FaceBox faceBox) {
        int x1 = Math.max(0, faceBox.x1);
        int y1 = Math.max(0, faceBox.y1);
        int w = Math.max(1, Math.min(bitmap.getWidth(), faceBox.x2) - x1);
        int h = Math.max(1, Math.min(bitmap.getHeight(), faceBox.y2) - y1);
        long[] sum = new long[GRID * GRID];
        int[] count = new int[GRID * GRID];
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, x1, y1 + y, w, 1);
            for (int x = 0; x < w; x++) {
                int cell = (y * GRID / h) * GRID + x * GRID / w;
                int p = row[x];
                sum[cell] += (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                count[cell]++;
            }
        }
        byte[] template = new byte[GRID * GRID];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) (count[i] == 0 ? 0 : sum[i] / count[i]);
        }
        return template;
    }

    /**
     * 1 for identical templates, falling with their root-mean-square grey difference to 0 at a
     * difference of 128 or more; 0 for templates of another length.
     */
    public static float similarityCalculation(byte[] template1, byte[] template2) {
        if (template1 == null || template2 == null || template1.length != template2.length
                || template1.length == 0) {
            return 0f;
        }
        double squares = 0;
        for (int i = 0; i < template1.length; i++) {
            int d = (template1[i] & 0xff) - (template2[i] & 0xff);
            squares += d * d;
        }
        double rms = Math.sqrt(squares / template1.length);
        return (float) Math.max(0, 1 - rms / 128);
    }
}
