/*
 * Video cover that inflates a layout with a play button and a background ImageView, and loads the
 * image with Glide. The allow flag shows or hides the button as soon as it is set. When the view
 * becomes visible again, the button is re-shown only if the flag allows it.
 */
package com.tencent.liteav.demo.play.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.liteav.demo.play.R

import kotlin.properties.Delegates

/**
 *
 * 点播播放封面
 */
class VodCoverView : BaseCoverView {

    private val playBtn : View
    private val background : ImageView
    // 是否允许显示播放按钮
    private var mCanShowPlayBtn: Boolean by Delegates.observable(true) { _, _, newValue ->
        when {
            // The observable callback runs on every assignment, even an unchanged one, but not for
            // the initial true.
            !newValue -> hidePlayBtn()
            newValue -> showPlayBtn()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout is attached to this view, and both non-null vals must be assigned here before
        // any method uses them.
        LayoutInflater.from(context).inflate(R.layout.widget_video_cover, this)
        playBtn = findViewById(R.id.iv_play)
        background = findViewById<View>(R.id.iv_background) as ImageView
    }

    /**
     * Prefers a mutable ARGB_4444 copy of the background's drawing cache. The base snapshot is
     * used when that cache is null or reading it throws.
     */
    override fun getCoverDrawable(): Drawable? {
        return if (background != null) {
            try {
                val bitmap = background.drawingCache
                if (bitmap != null) {
                    // 使用缓存位图的副本创建 drawable
                    BitmapDrawable(bitmap.copy(Bitmap.Config.ARGB_4444, true))
                } else {
                    super.getCoverDrawable()
                }
            } catch (e: Exception) {
                super.getCoverDrawable()
            }

        } else {
            super.getCoverDrawable()
        }
    }

    override fun hidePlayBtn() {
        playBtn.visibility = View.GONE
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Hiding the view never touches the button; becoming visible shows it only while the flag
        // is true.
        if (visibility == View.VISIBLE && mCanShowPlayBtn) {
            showPlayBtn()
        }
    }

    override fun setBackground(url: String?) {
        if (url != null) {
            // A null url keeps whatever image is already shown.
            Glide.with(background).load(url).apply(RequestOptions.centerCropTransform()).into(background)
        }
    }

    override fun setCanShowPlayBtn(canShowPlayBtn: Boolean) {
        mCanShowPlayBtn = canShowPlayBtn
    }

    override fun showPlayBtn() {
        playBtn.visibility = View.VISIBLE
    }


}
