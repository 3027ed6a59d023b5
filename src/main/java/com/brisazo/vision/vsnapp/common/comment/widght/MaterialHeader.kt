/*
 * A pull-to-refresh header made of one default ProgressBar centred between vertical paddings. A
 * null context fails at construction because of the non-null assertion.
 */
package com.brisazo.vision.vsnapp.common.comment.widght

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 下拉刷新的头部：居中的一个圆形进度条，作为 SmoothRefreshLayout 的 header 使用
 */
class MaterialHeader @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {

    init {
        // A 36dp spinner with 8dp above and below: at density 2 that is 72px and 16px.
        val size = (36 * resources.displayMetrics.density).toInt()
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        addView(ProgressBar(context), LayoutParams(size, size, Gravity.CENTER))
    }
}
