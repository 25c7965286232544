// Stand-in for the deepcam face SDK (com.deepcam.commsdk), a recognition engine that can't be had:
// the best match of a feature among the cached ones.
package com.deepcam.commsdk;

public class CompareResult {
    private float score;
    private int status = -1;

    /** Similarity of the best match, 0..1. */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /** Id (as given to addFeatureCache) of the best match, -1 when none. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
