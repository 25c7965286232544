// Stand-in for the deepcam face SDK (com.deepcam.commsdk), a recognition engine that can't be had:
// where a face was found in a picture.
package com.deepcam.commsdk;

import android.graphics.Rect;

public class FaceInfo {
    private final Rect rect;
    private final float score;

    public FaceInfo(Rect rect, float score) {
        this.rect = rect;
        this.score = score;
    }

    public Rect getRect() {
        return rect;
    }

    /** Share of the face box that looks like skin, 0..1. */
    public float getScore() {
        return score;
    }
}
