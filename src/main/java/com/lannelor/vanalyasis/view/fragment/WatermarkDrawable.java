/*
 * Tiles rotated rows of watermark text across the drawable's bounds. draw sizes the paint from sp,
 * rotates the canvas by angle about its origin, and steps down in rows and across in columns
 * spaced by the width of the first string. At each spot it draws every string, stacked 50 px
 * apart. Alpha and colour filters are ignored, so only the colours set in draw apply.
 */
package com.lannelor.vanalyasis.view.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 自定义drawable 绘制背景水印文字
 */
public class WatermarkDrawable extends Drawable {

    private Paint paint = new Paint();
    private Context context;
    private List<String> texts;

    private int angle;
    private int textSize;

    public WatermarkDrawable(Context context, List<String> texts, int angle, int textSize) {
        this.texts = texts;
        this.context = context;
        this.angle = angle;
        this.textSize = textSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The right and bottom edges serve as width and height, which assumes the bounds start at
        // 0,0.
        int width = getBounds().right;
        int height = getBounds().bottom;

        canvas.drawColor(Color.parseColor("#00FFFFFF"));
        paint.setColor(Color.parseColor("#50AEAEAE"));
        paint.setAntiAlias(true);
        paint.setTextSize(spToPx(context, textSize));
        canvas.save();
        canvas.rotate(angle);
        // texts must hold at least one string; its measured width is the column unit and shadows
        // the textSize field.
        float textSize = paint.measureText(texts.get(0));// 首先测量文字宽度
        int textY = height / 10;//行间距的基础值
        int row = 0;//行数控制，偶数和奇数行的X开始坐标不同
        // Example: height 1000 gives textY 100 and a step of 180, so rows at y = 100, 280, 460,
        // 640, 820 and 1000.
        for (int y = textY;y<= height;y = y + textY + 80,row++) {
            // 以10%的高度为单位绘制多行
            float initX = -width + (row % 2) * textSize;// 起始X坐标偏移
            // The textSize > 0 test stops an endless loop when the first string measures zero
            // width.
            for (float x = initX; x < width && textSize > 0; x = x + (2 * textSize)) {
                int lineY = 0;//多行文字的Y偏移
                for (String text : texts) {
                    canvas.drawText(text, x, y + lineY, paint);
                    lineY += 50;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        //不用实现
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        //不用实现
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 sp at scaledDensity 1.5
        // gives 22.5 + 0.5 = 23.
        return (int) (spValue * fontScale + 0.5f);
    }
}
