// Stand-in for the unserved UVCCamera library (com.serenegiant.usb): a TextureView for the camera
// preview that reports its surface to the callback.
package com.serenegiant.usb.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Extends TextureView directly, so it keeps no aspect ratio for the preview, unlike the UVCCamera
 * library's view, which builds on an aspect-ratio TextureView.
 */
public class UVCCameraTextureView extends TextureView implements TextureView.SurfaceTextureListener, CameraViewInterface {
    private Callback callback;
    private Surface surface;

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Surface getSurface() {
        if (surface == null && getSurfaceTexture() != null) surface = new Surface(getSurfaceTexture());
        return surface;
    }

    @Override
    public boolean hasSurface() {
        return getSurfaceTexture() != null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (callback != null) callback.onSurfaceCreated(this, getSurface());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) callback.onSurfaceChanged(this, getSurface(), width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (callback != null) callback.onSurfaceDestroy(this, getSurface());
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
