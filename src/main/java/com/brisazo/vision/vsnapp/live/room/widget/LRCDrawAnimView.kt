/*
 * Shows an image from a URL for five seconds, then hides itself and runs a completion callback.
 * The view starts hidden, and each new load cancels the pending timer of the previous one.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils

class LRCDrawAnimView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): AppCompatImageView(mContext, attrs, defStyleAttr) {


    private val handler = Handler(Looper.getMainLooper())

    init {
        hide()
    }

    fun loadImage(url: String?, animEnd: () -> Unit) {
        // Clearing here means an earlier call's animEnd is dropped when a new image replaces it.
        handler.removeCallbacksAndMessages(null)
        if (url.isNullOrBlank()) {
            hide()
            animEnd()
        } else {
            show()
            GlideUtils.with(this).load(url).transform(CenterInside()).skipMemoryCache(true).into(this)
            // 5 秒后隐藏并通知动画结束
            handler.postDelayed({
                hide()
                animEnd()
            }, 5000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once detached, the pending hide and animEnd never run.
        handler.removeCallbacksAndMessages(null)
    }
}
