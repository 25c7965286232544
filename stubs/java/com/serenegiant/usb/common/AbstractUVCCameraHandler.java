// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): the listeners of the camera handler.
package com.serenegiant.usb.common;

public abstract class AbstractUVCCameraHandler {

    public interface OnPreViewResultListener {
        /** One preview frame, NV21. */
        void onPreviewResult(byte[] data);
    }

    public interface OnCaptureListener {
        default void onCaptureResult(String picPath) {
        }
    }

    public interface OnEncodeResultListener {
        void onEncodeResult(byte[] data, int offset, int length, long timestamp, int type);

        void onRecordResult(String videoPath);
    }
}
