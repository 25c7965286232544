/*
 * Draws a line under each visible RecyclerView child and reserves room for it by giving every item
 * a bottom offset equal to the line thickness. The two-argument constructor takes the theme's
 * listDivider drawable, and the four-argument constructor adds a fill Paint of a chosen color and
 * thickness on top of it. When both exist, each line is drawn first with the drawable and then
 * with the paint over the same bounds.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private int orientation;//列表方向

    private Paint corPaint;//画笔
    /**
     * Line thickness in pixels, 2 unless set by the four-argument constructor; used both for the
     * item offset and the drawn height.
     */
    private int corPaint_size=2;//分割单位的大小

    /**
     * Default divider will be used
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Only the LinearLayoutManager orientation constants are accepted; any other value throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is recycled right after the drawable is read, as the styled-attribute API
        // requires.
        a.recycle();
    }

    /**
     * 定义分割线
     * @param context
     * @param orientation 水平or竖直分割线
     * @param corPaint_size  分割线粗细
     * @param corPaint_color  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int corPaint_size, int corPaint_color) {
        this(context, orientation);
        this.corPaint_size=corPaint_size;
        corPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        corPaint.setColor(corPaint_color);//画笔颜色
        corPaint.setStyle(Paint.Style.FILL);//填充
    }

    //获取分割线尺寸
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets only a bottom offset, whatever the orientation, so the space under each
        // child matches the line drawn there.
        outRect.set(0, 0, 0, corPaint_size);//相当于Padding值
    }

    //绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //绘制列表的方向
        if (orientation == LinearLayoutManager.VERTICAL) {//竖直方向
            drawHorizontal(c, parent);
        } else {//水平方向
            drawHorizontal(c, parent);
        }
    }


    //绘制横向 item 分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The line spans the list's content width, and each child's line starts below its bottom
        // margin, e.g. child bottom 100, margin 0 and thickness 2 give a line from 100 to 102. The
        // drawable is stretched to this thickness rather than drawn at its own height.
        final int left = parent.getPaddingLeft();//分割线距离左边起点位置
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();//分割线距离右边终点的位置
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;//获取子元素底部距RecyclerView顶部的距离
            final int bottom = top + corPaint_size;//加上分割线的宽度
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);//绘制矩形
                divider.draw(canvas);
            }
            if(corPaint != null){
                canvas.drawRect( left, top, right, bottom, corPaint);
            }
        }
    }

//绘制纵向 item 分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();//分割线距离顶部的位置
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();//分割线距离底部的位置
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize ; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;//子元素右边的位置
            final int right = left + corPaint_size;//加上分割线的宽度
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if(corPaint != null){
                canvas.drawRect(left, top,right, bottom,corPaint);
            }
        }
    }

}
