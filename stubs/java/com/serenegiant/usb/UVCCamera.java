// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): a USB video camera opened
// from a permitted UsbDevice. There is no real device behind it: what the lens sees is handed in
// with see(Bitmap) (a stand-in hook), which sends it as one NV21 frame of the preview size to the
// frame callback while the preview runs.
package com.serenegiant.usb;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UVCCamera {
    public static final int DEFAULT_PREVIEW_WIDTH = 640;
    public static final int DEFAULT_PREVIEW_HEIGHT = 480;
    public static final int PU_BRIGHTNESS = 0x80000001;
    public static final int PU_CONTRAST = 0x80000002;
    public static final int PIXEL_FORMAT_NV21 = 5;

    private static final List<UVCCamera> OPEN = new ArrayList<>();

    private final List<Size> sizes = Arrays.asList(new Size(640, 480), new Size(1280, 720));
    private final Map<Integer, Integer> params = new HashMap<>();
    private UsbDevice device;
    private int width = DEFAULT_PREVIEW_WIDTH;
    private int height = DEFAULT_PREVIEW_HEIGHT;
    private boolean previewing;
    private IFrameCallback frameCallback;

    public UVCCamera() {
        params.put(PU_BRIGHTNESS, 50);
        params.put(PU_CONTRAST, 50);
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        device = ctrlBlock.getDevice();
        synchronized (OPEN) {
            OPEN.add(this);
        }
    }

    public UsbDevice getDevice() {
        return device;
    }

    public List<Size> getSupportedSizeList() {
        return sizes;
    }

    public void setPreviewSize(int width, int height) {
        for (Size s : sizes) {
            if (s.width == width && s.height == height) {
                this.width = width;
                this.height = height;
                return;
            }
        }
        throw new IllegalArgumentException("Failed to set preview size " + width + "x" + height);
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void autoFocus() {
    }

    /** Value (0..100) of a control such as PU_BRIGHTNESS. */
    public int getValue(int flag) {
        Integer v = params.get(flag);
        return v == null ? 0 : v;
    }

    public void setValue(int flag, int value) {
        params.put(flag, Math.max(0, Math.min(100, value)));
    }

    public void destroy() {
        previewing = false;
        frameCallback = null;
        synchronized (OPEN) {
            OPEN.remove(this);
        }
    }

    /** Stand-in hook for the device: every previewing camera sees the picture and sends it as a frame. */
    public static void see(Bitmap scene) {
        List<UVCCamera> cameras;
        synchronized (OPEN) {
            cameras = new ArrayList<>(OPEN);
        }
        for (UVCCamera camera : cameras) {
            IFrameCallback callback = camera.frameCallback;
            if (camera.previewing && callback != null) {
                Bitmap frame = Bitmap.createScaledBitmap(scene, camera.width, camera.height, true);
                callback.onFrame(ByteBuffer.wrap(toNv21(frame)));
            }
        }
    }

    /** RGB to NV21 (BT.601): the Y plane, then interleaved V/U for each 2x2 block. */
    static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0 && uv + 1 < out.length) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
