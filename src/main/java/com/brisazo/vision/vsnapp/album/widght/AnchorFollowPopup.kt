/*
 * Shows a popup that inflates an anchor follow layout and places it above a given view, with the
 * right edges aligned. The init block sets the content view and wrap-content size, then calls
 * initPopup. initPopup measures the content, so contentWidth and contentHeight are ready before
 * any showAbove call.
 */
package com.brisazo.vision.vsnapp.album.widght

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

class AnchorFollowPopup(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : SafePopupWindow(context, attrs, defStyleAttr) {
    private var contentView: View?
    private var context: Context
    private var contentWidth = 0
    private var contentHeight = 0
    /**
     * Reused buffer for screen coordinates, filled again on each showAbove call.
     */
    private val location = IntArray(2)

    constructor(context: Context) : this(context, null, 0)

    /**
     * 显示到view的上方
     */
    fun showAbove(view: View) {
        view.getLocationOnScreen(location)
        // For example, a view at x 500 with width 100 and content width 240 gives x 360. The
        // content's bottom then sits 3dp above the view's top.
        val x = location[0] + view.width - contentWidth
        val y = location[1] - contentHeight
        val yOffset = DensityUtils.dp2px(context, 3f)
        showAtLocation(view, Gravity.NO_GRAVITY, x, y - yOffset)
    }

    /**
     * 初始化弹出框
     */
    private fun initPopup(context: Context) {
        isOutsideTouchable = true
        isFocusable = false
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))
        // Measured once at construction, so later changes to the content do not affect placement.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        contentHeight = getContentView().measuredHeight
        contentWidth = getContentView().measuredWidth
    }

    /**
     * 构造方法
     */
    init {
        this.context = context
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_anchor_follow, null)
        setContentView(contentView)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        initPopup(context)
    }
}
