/*
 * Converts an NV21 camera frame to JPEG. It computes each pixel's ARGB colour in integer
 * arithmetic, builds a bitmap from the result and compresses it at quality 90.
 */
package com.lannelor.vanalyasis.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图像编码：摄像头的 NV21 预览帧转 JPEG（图片转 Base64 见 VanaUtils.bitmapToBase64）
 */
public class ImageEncodeUtil {

    /** NV21（Y 平面后接交错的 V/U，每 2x2 像素一组）转 JPEG 字节 */
    public static byte[] yuvToJpeg(byte[] nv21, int width, int height) {
        // nv21 must hold width*height luma bytes followed by the interleaved chroma rows.
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            // Each chroma row serves two luma rows, so (y >> 1) selects it; rows 0 and 1 share the
            // first chroma row.
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                // Subtracting 16 moves the video-range black level to 0, and negative results are
                // clamped to 0.
                int luma = Math.max(0, (nv21[y * width + x] & 0xff) - 16);
                // Clearing the low bit of x gives one V,U pair per two pixels; pixels 4 and 5 both
                // read the pair at offset 4.
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * luma;
                // The coefficients are scaled by 1024, and >> 10 removes that scale. For example,
                // luma byte 235 with neutral chroma gives 219*1192 >> 10 = 254 for r, g and b.
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The bitmap is recycled right after compressing, since only the JPEG bytes leave the
        // method.
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
