/*
 * A full-screen popup with a dimmed background that shows a grid of JwwgDB entries below an anchor
 * view. The constructor inflates the layout, hands the caller's item-click listener to the grid
 * and sets up the window. The grid adapter is only built on the first show call. Any touch
 * released outside the content box closes the popup.
 */
package com.lannelor.vanalyasis.view.address

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.greendao.entity.JwwgDB

class TopPopupGridWindow(
    private val context: Context,
    private val itemClickListener: AdapterView.OnItemClickListener,
    private val items: List<JwwgDB>
) : PopupWindow() {
    private val rootView: View
    private var popupLayout: LinearLayout? = null
    private var gridView: GridView? = null
    /**
     * Cleared on the first show, so the grid adapter is built only once.
     */
    private var firstShow = true

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.top_popup, null)
        this.bindViews()
        this.setupWindow()
    }

    private fun bindViews() {
        popupLayout = rootView.findViewById<LinearLayout>(R.id.popup_layout)
        gridView = rootView.findViewById<GridView>(R.id.data_gridView)
        gridView!!.onItemClickListener = itemClickListener
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWindow() {
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.AnimTopMiddle
        setBackgroundDrawable(ColorDrawable(0x33000000.toInt()))
        // Touch coordinates are relative to the root view and are checked against the bounds of
        // popupLayout. Above its top is never tested. For example, with the box spanning x 0..1080
        // and its bottom at 600, a release at y 800 dismisses. Returning true consumes every
        // event.
        rootView.setOnTouchListener { view, event ->
            val height = popupLayout!!.bottom
            val left = popupLayout!!.left
            val right = popupLayout!!.right
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y > height || x < left || x > right) {
                    dismiss()
                }
            }
            true
        }
    }

    /** 显示popupWindow  */
    fun show(anchor: View?) {
        if (anchor == null) return
        // 7.0以后的版本pupopWindow的高度  进行适配 下不到边框
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            height = anchor.resources.displayMetrics.heightPixels - rect.bottom
        }
        if (firstShow) {
            firstShow = false
            gridView!!.adapter = PoliceGridListAdapter(context, items)
        }
        // Measured once, at the exact screen width with an unbounded height, so that measuredWidth
        // is set for the offset below.
        if (contentView.measuredWidth == 0) {
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(anchor.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        }
        // Half the width difference centres the content against the anchor. Content at 1080 and an
        // anchor at 360 give 360. abs keeps the shift non-negative.
        val offsetX = Math.abs(contentView.measuredWidth - anchor.width) / 2
        // Turns off the focus set in setupWindow just before showing, so the popup does not take
        // input focus when it opens.
        isFocusable = false
        showAsDropDown(anchor, offsetX, 0, Gravity.START)
    }
}
