/*
 * Downscales a bitmap so that its longer side fits the larger screen dimension, never below 1280
 * px, while keeping its aspect ratio.
 */
package com.lannelor.vanalyasis.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * 图片压缩
 */
public class BitmapUtil {

    /**
     * 把图片缩小到不超过屏幕的长边(至少 1280 像素)，比例不变；已够小时原样返回，失败时返回 null
     */
    public static Bitmap compressBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080x2340 screen maxSide is 2340; on a 720x1280 screen it is 1280.
        int maxSide = Math.max(1280, Math.max(metrics.widthPixels, metrics.heightPixels));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSide) {
            return bitmap;
        }
        // Example: a 4000x3000 image with maxSide 2340 gives scale 0.585 and a 2340x1755 result.
        // Math.max(1, ...) keeps a very thin image from rounding a side down to 0, which
        // createScaledBitmap rejects.
        float scale = (float) maxSide / longSide;
        try {
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        } catch (OutOfMemoryError e) {
            // Running out of memory while scaling returns null, so callers must handle null as
            // well as getting back the same bitmap.
            return null;
        }
    }
}
