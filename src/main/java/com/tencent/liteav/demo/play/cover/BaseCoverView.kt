/*
 * Abstract cover layer shown over the video before playback. Subclasses load a background from a
 * URL and supply the play-button behaviour. By default the cover drawable is a snapshot of this
 * view, and the button hooks do nothing.
 */
package com.tencent.liteav.demo.play.cover

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.tencent.liteav.demo.play.SeamlessViewHelper

abstract class BaseCoverView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    abstract fun setBackground(url: String?)

    // 使用当前视图的截图作为封面
    open fun getCoverDrawable(): Drawable? =
            BitmapDrawable(SeamlessViewHelper.getInstance().getBitmapFromView(this))

    // 准备播放，隐藏播放按钮
    fun onPreparePlay() {
        hidePlayBtn()
    }

    // 结束播放
    fun onReleasePlay() {

    }

    /**
     * Empty here, but onPreparePlay calls it, so a subclass must override it to really hide its
     * button.
     */
    open fun hidePlayBtn() {

    }

    // 是否显示播放按钮
    open fun setCanShowPlayBtn(canShowPlayBtn: Boolean) {

    }

    open fun showPlayBtn() {

    }
}
