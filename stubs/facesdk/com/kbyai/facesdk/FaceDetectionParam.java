// Stand-in for the face SDK (com.kbyai.facesdk), written for this project: the real SDK is not
// served. It works on the pixels it is given; no activation or licence key is involved.
package com.kbyai.facesdk;

/** Detection options; this stand-in has no liveness check, so they change nothing. */
public class FaceDetectionParam {

    public boolean check_liveness;
    public int check_liveness_level;
}
