package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The error state of a page (widget_error_view layouts): one line telling whether the network is
 * down or the load failed. A tap goes to the click listener set on this view.
 */
class VisionErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
    }

    init {
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showLoadFailed()
    }

    fun showNoNetwork() {
        messageView.text = "网络不给力，请检查网络设置"
    }

    fun showNetworkError() = showNoNetwork()

    fun showLoadFailed() {
        messageView.text = "加载失败，点击重试"
    }

    fun showLoadError() = showLoadFailed()

    fun showError() = showLoadFailed()
}
