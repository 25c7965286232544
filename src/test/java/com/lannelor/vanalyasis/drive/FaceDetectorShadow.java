package com.lannelor.vanalyasis.drive;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The framework's face detector is native (libFFTEm), which Robolectric does not have: without
 * this its detection finds nothing. This stands in for the native part only: it reports the face
 * the test says the picture shows (eye midpoint and eye distance), FaceDetector's Java code runs.
 */
@Implements(FaceDetector.class)
public class FaceDetectorShadow {
    static float midX, midY, eyesDistance;
    static boolean faceShown;

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        return faceShown ? 1 : 0;
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face face, int i) {
        ReflectionHelpers.setField(face, "mMidPointX", midX);
        ReflectionHelpers.setField(face, "mMidPointY", midY);
        ReflectionHelpers.setField(face, "mEyesDist", eyesDistance);
        ReflectionHelpers.setField(face, "mConfidence", 0.6f);
    }
}
