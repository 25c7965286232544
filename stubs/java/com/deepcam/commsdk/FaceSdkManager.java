// Stand-in for the deepcam face SDK (com.deepcam.commsdk), a recognition engine that can't be had.
// A plain engine of its own: a face is the box of skin-coloured pixels (when they are enough of
// the picture and fill their box); its feature is the box's 16x16 grey picture, less its mean,
// scaled to unit length (Base64 of 256 floats); two features compare by their cosine.
package com.deepcam.commsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class FaceSdkManager {
    static final int SIDE = 16;
    private static final int SCAN = 160;
    private static final FaceSdkManager INSTANCE = new FaceSdkManager();

    private final Map<Integer, float[]> cache = new LinkedHashMap<>();

    public static FaceSdkManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, boolean useGpu, int mode, int threads) {
        return 0;
    }

    /** Loads kept features from a file; "" keeps what is cached. */
    public synchronized int loadFeatureCache(String path, boolean clear) {
        if (clear) cache.clear();
        return 0;
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    public synchronized int addFeatureCache(int id, String feature) {
        float[] f = decode(feature);
        if (f == null) return -1;
        cache.put(id, f);
        return 0;
    }

    /** The face in the picture, or null when it shows none. */
    public FaceInfo detectFace(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) return null;
        float step = Math.max(1f, Math.max(bitmap.getWidth(), bitmap.getHeight()) / (float) SCAN);
        int w = (int) (bitmap.getWidth() / step), h = (int) (bitmap.getHeight() / step);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!isSkin(px[y * w + x])) continue;
                count++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        if (count < w * h * 0.02f || right - left < 8 || bottom - top < 8) return null;
        float fill = count / (float) ((right - left + 1) * (bottom - top + 1));
        if (fill < 0.4f) return null;
        Rect rect = new Rect((int) (left * step), (int) (top * step),
                Math.min(bitmap.getWidth(), (int) ((right + 1) * step)), Math.min(bitmap.getHeight(), (int) ((bottom + 1) * step)));
        return new FaceInfo(rect, fill);
    }

    /** The feature of the face, as text to keep and send. */
    public String getFaceFeature(Bitmap bitmap, FaceInfo face) {
        Rect r = face.getRect();
        Bitmap crop = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        Bitmap small = Bitmap.createScaledBitmap(crop, SIDE, SIDE, true);
        int[] px = new int[SIDE * SIDE];
        small.getPixels(px, 0, SIDE, 0, 0, SIDE, SIDE);
        float[] f = new float[px.length];
        float mean = 0;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            f[i] = 0.299f * ((c >> 16) & 0xff) + 0.587f * ((c >> 8) & 0xff) + 0.114f * (c & 0xff);
            mean += f[i] / px.length;
        }
        double norm = 0;
        for (int i = 0; i < f.length; i++) {
            f[i] -= mean;
            norm += f[i] * f[i];
        }
        norm = Math.sqrt(norm);
        ByteBuffer out = ByteBuffer.allocate(f.length * 4);
        for (float v : f) out.putFloat(norm == 0 ? 0 : (float) (v / norm));
        return Base64.encodeToString(out.array(), Base64.NO_WRAP);
    }

    /** Finds the cached feature most like this one: 0 when compared, -1 when nothing to compare. */
    public synchronized int compareFeatures(String feature, CompareResult result) {
        float[] f = decode(feature);
        if (f == null || cache.isEmpty()) return -1;
        float best = -1;
        int bestId = -1;
        for (Map.Entry<Integer, float[]> e : cache.entrySet()) {
            float dot = 0;
            for (int i = 0; i < f.length; i++) dot += f[i] * e.getValue()[i];
            if (dot > best) {
                best = dot;
                bestId = e.getKey();
            }
        }
        result.setScore(Math.max(0f, best));
        result.setStatus(bestId);
        return 0;
    }

    private static float[] decode(String feature) {
        if (feature == null || feature.isEmpty()) return null;
        try {
            ByteBuffer in = ByteBuffer.wrap(Base64.decode(feature, Base64.DEFAULT));
            if (in.remaining() != SIDE * SIDE * 4) return null;
            float[] f = new float[SIDE * SIDE];
            for (int i = 0; i < f.length; i++) f[i] = in.getFloat();
            return f;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean isSkin(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }
}
