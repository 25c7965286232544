// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): a preview size of the camera.
package com.serenegiant.usb;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
