// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): receives the camera's frames.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
