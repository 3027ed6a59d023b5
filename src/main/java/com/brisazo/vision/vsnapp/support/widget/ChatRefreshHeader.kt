/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a single frame-animation loading view
 * at the bottom center. Dragging scales and shows the loader, the start animator makes it visible,
 * finishing hides it, and a return to the None state stops its animation. The other header
 * callbacks are empty.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

/**
 * 聊天消息刷新加载头部
 *
 */
class ChatRefreshHeader(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr), com.scwang.smartrefresh.layout.api.RefreshHeader {
    private val loadingView: FrameAnimationView

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        setBackgroundColor(Color.parseColor("#00000000"))
        // The loader is 20 dp square with 12 dp above and below, converted to pixels for the
        // current density.
        val diameter = DensityUtils.dpToPx(context, 20F)
        val layoutParams = LayoutParams(diameter, diameter)
        val margin = DensityUtils.dpToPx(context, 12F)
        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin
        loadingView = FrameAnimationView(getContext())
        loadingView.setAnimationRes(R.drawable.anim_send_message_loading)
        loadingView.layoutParams = layoutParams
        addView(loadingView)
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, headHeight: Int) {}

    override fun onStartAnimator(layout: com.scwang.smartrefresh.layout.api.RefreshLayout, headHeight: Int, height: Int) {
        loadingView.visibility = VISIBLE
    }

    override fun onFinish(layout: com.scwang.smartrefresh.layout.api.RefreshLayout, success: Boolean): Int {
        loadingView.visibility = GONE
        // Zero asks the refresh layout for no extra delay before it closes the header.
        return 0
    }

    override fun getSpinnerStyle(): com.scwang.smartrefresh.layout.constant.SpinnerStyle = com.scwang.smartrefresh.layout.constant.SpinnerStyle.MatchLayout

    override fun onReleased(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout, headHeight: Int, height: Int) {}

    override fun onInitialized(kernel: com.scwang.smartrefresh.layout.api.RefreshKernel, headHeight: Int, height: Int) {}

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * The header itself is the view that the refresh layout places.
     */
    override fun getView(): View = this

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onStateChanged(
            refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout,
            oldState: com.scwang.smartrefresh.layout.constant.RefreshState,
            newState: com.scwang.smartrefresh.layout.constant.RefreshState
    ) {
        when (newState) {
            com.scwang.smartrefresh.layout.constant.RefreshState.None -> {
                // Stopping happens only on None; every other state leaves the animation as it is.
                loadingView.stopAnimation()
            }
            else -> {}
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headHeight: Int, extendHeight: Int) {
        // Drag percent is capped at 1.2, so a percent of 1.5 still scales the loader to 1.2, while
        // a percent of 0 or below hides it.
        val percent = if (percent > 1.2f) 1.2f else percent
        val viewShow = percent > 0
        loadingView.visibility = if (viewShow) View.VISIBLE else View.GONE
        loadingView.scaleX = percent
        loadingView.scaleY = percent
    }
}
