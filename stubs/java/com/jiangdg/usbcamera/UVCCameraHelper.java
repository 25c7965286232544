// Stand-in for the unserved AndroidUSBCamera library (com.jiangdg.usbcamera): one USB camera
// behind a USBMonitor. A permitted device that the app asks for is opened as a UVCCamera (a plain
// stand-in: no real device) and previews at once; its frames go to the preview-frame listener.
package com.jiangdg.usbcamera;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.usb.UsbDevice;
import android.os.Environment;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.encoder.RecordParams;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class UVCCameraHelper {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static final String SUFFIX_JPEG = ".jpg";
    public static final String SUFFIX_MP4 = ".mp4";
    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;
    public static final int MODE_BRIGHTNESS = UVCCamera.PU_BRIGHTNESS;
    public static final int MODE_CONTRAST = UVCCamera.PU_CONTRAST;

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    private static UVCCameraHelper instance;

    private USBMonitor usbMonitor;
    private UVCCamera camera;
    private int frameFormat = FRAME_FORMAT_MJPEG;
    private int previewWidth = UVCCamera.DEFAULT_PREVIEW_WIDTH;
    private int previewHeight = UVCCamera.DEFAULT_PREVIEW_HEIGHT;
    private volatile AbstractUVCCameraHandler.OnPreViewResultListener previewListener;
    private volatile byte[] lastFrame;
    private boolean pushing;
    private RecordParams recordParams;
    private AbstractUVCCameraHandler.OnEncodeResultListener encodeListener;

    private UVCCameraHelper() {
    }

    public static synchronized UVCCameraHelper getInstance() {
        if (instance == null) instance = new UVCCameraHelper();
        return instance;
    }

    /**
     * The format is only stored here: openCamera never reads it and always asks for NV21 frames.
     * The library opens the camera in the chosen format.
     */
    public void setDefaultFrameFormat(int format) {
        frameFormat = format;
    }

    /**
     * cameraView is ignored in this stub, as it is in startPreview. The library draws the preview
     * onto that view, but here frames reach the app only through the preview-frame listener.
     */
    public void initUSBMonitor(Activity activity, CameraViewInterface cameraView, final OnMyDevConnectListener listener) {
        if (usbMonitor != null) usbMonitor.destroy();
        usbMonitor = new USBMonitor(activity.getApplicationContext(), new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                if (listener != null) listener.onAttachDev(device);
            }

            @Override
            public void onDettach(UsbDevice device) {
                if (listener != null) listener.onDettachDev(device);
            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                boolean opened = openCamera(ctrlBlock);
                if (listener != null) listener.onConnectDev(device, opened);
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                closeCamera();
                if (listener != null) listener.onDisConnectDev(device);
            }

            @Override
            public void onCancel(UsbDevice device) {
            }
        });
    }

    private boolean openCamera(USBMonitor.UsbControlBlock ctrlBlock) {
        closeCamera();
        UVCCamera opened = new UVCCamera();
        opened.open(ctrlBlock);
        try {
            opened.setPreviewSize(previewWidth, previewHeight);
        } catch (IllegalArgumentException e) {
            opened.destroy();
            return false;
        }
        opened.setFrameCallback(this::onFrame, UVCCamera.PIXEL_FORMAT_NV21);
        opened.startPreview();
        camera = opened;
        return true;
    }

    private void onFrame(ByteBuffer frame) {
        byte[] data = new byte[frame.remaining()];
        frame.get(data);
        lastFrame = data;
        AbstractUVCCameraHandler.OnPreViewResultListener l = previewListener;
        if (l != null) l.onPreviewResult(data);
    }

    public void registerUSB() {
        if (usbMonitor != null) usbMonitor.register();
    }

    public void unregisterUSB() {
        if (usbMonitor != null) usbMonitor.unregister();
    }

    public int getUsbDeviceCount() {
        return usbMonitor == null ? 0 : usbMonitor.getDeviceCount();
    }

    public void requestPermission(int index) {
        if (usbMonitor == null) return;
        List<UsbDevice> devices = usbMonitor.getDeviceList();
        if (index >= 0 && index < devices.size()) usbMonitor.requestPermission(devices.get(index));
    }

    public USBMonitor getUSBMonitor() {
        return usbMonitor;
    }

    public void closeCamera() {
        if (camera != null) {
            camera.destroy();
            camera = null;
        }
        lastFrame = null;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public void startPreview(CameraViewInterface cameraView) {
        if (camera != null) camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) camera.stopPreview();
    }

    public void setOnPreviewFrameListener(AbstractUVCCameraHandler.OnPreViewResultListener listener) {
        previewListener = listener;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public List<Size> getSupportedPreviewSizes() {
        return camera == null ? null : camera.getSupportedSizeList();
    }

    public void updateResolution(int width, int height) {
        if (camera != null) camera.setPreviewSize(width, height);
        previewWidth = width;
        previewHeight = height;
    }

    public boolean modifyCameraParams(int mode, int value) {
        if (camera == null) return false;
        camera.setValue(mode, value);
        return true;
    }

    public int getModelValue(int mode) {
        return camera == null ? 0 : camera.getValue(mode);
    }

    public void startCameraFoucs() {
        if (camera != null) camera.autoFocus();
    }

    /** Writes the last preview frame as a JPEG to the path. */
    public void capturePicture(String savePath, AbstractUVCCameraHandler.OnCaptureListener listener) {
        // With no open camera or no frame yet, and on a write failure, this returns without
        // calling the listener.
        byte[] frame = lastFrame;
        if (camera == null || frame == null) return;
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            new YuvImage(frame, android.graphics.ImageFormat.NV21, previewWidth, previewHeight, null)
                    .compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) listener.onCaptureResult(savePath);
    }

    /**
     * This only marks pushing and keeps the arguments. Unlike the library, it encodes and records
     * nothing, so the listener never gets encoded data.
     */
    public void startPusher(RecordParams params, AbstractUVCCameraHandler.OnEncodeResultListener listener) {
        if (camera == null || pushing) return;
        pushing = true;
        recordParams = params;
        encodeListener = listener;
    }

    public void stopPusher() {
        if (!pushing) return;
        pushing = false;
        if (encodeListener != null && recordParams != null) {
            // The path is reported with .mp4 appended even though this stub writes no file.
            encodeListener.onRecordResult(recordParams.getRecordPath() + SUFFIX_MP4);
        }
        encodeListener = null;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void release() {
        stopPusher();
        closeCamera();
        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }
        previewListener = null;
    }
}
