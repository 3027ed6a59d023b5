/*
 * A cover overlay for the player: it inflates its own layout, then looks up the child views, and
 * callers fill in the publish time, the duration and a background image URL loaded through
 * GlideUtils. getCoverDrawable returns a copy of the background's drawing cache, and falls back to
 * the base class snapshot only when the view has a nonzero size. Visibility changes show the play
 * button again when that is allowed, and tell a weakly held FullScreenListener whether the cover
 * is visible.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.cover.BaseCoverView
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

class TCVisionCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : BaseCoverView(context, attrs, defStyleAttr) {
    /**
     * This init block sits above the findViewById properties because Kotlin runs initializers in
     * declaration order, so the layout must be inflated before those lookups run.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_vision_video_cover, this)
    }

    private val playBtn: View = findViewById(R.id.iv_play)
    private val backgroundView: ImageView = findViewById(R.id.iv_background)
    private val timeIcon: View = findViewById(R.id.icon_time)
    private val publishTimeView: TextView = findViewById(R.id.tv_publish_time)
    private val durationView: TextView = findViewById(R.id.tv_video_duration)
    /**
     * Held weakly, so the cover does not keep the listener alive; once it is collected,
     * coverListener is null and notifications are skipped.
     */
    private var coverListenerRef: WeakReference<FullScreenListener>? = null
    private val coverListener: FullScreenListener?
        get() = coverListenerRef?.get()
    /**
     * The observable callback runs on every assignment, even one that repeats the current value,
     * so setCanShowPlayBtn always shows or hides the button at once; the initial true does not
     * trigger it.
     */
    private var mCanShowPlayBtn by Delegates.observable(true) { _, _, newValue ->
        if (!newValue) hidePlayBtn() else if (newValue) showPlayBtn()
    }

    /**
     * Replaces any earlier listener, so only one is notified at a time.
     */
    fun setCoverListener(listener: FullScreenListener) {
        this.coverListenerRef = WeakReference(listener)
    }

    /**
     * Showing the text also shows the icon; hideTimeInfo hides both as a pair.
     */
    fun setPublishTime(publishTime: String) {
        timeIcon.show()
        publishTimeView.show()
        publishTimeView.text = publishTime
    }

    fun hideTimeInfo() {
        timeIcon.hide()
        publishTimeView.hide()
    }

    fun setDuration(videoDuration: String) {
        durationView.text = videoDuration
    }

    /**
     * Only the duration label is toggled.
     */
    fun setBottomViewVisibility(isShow: Boolean) {
        durationView.setVisible(isShow)
    }

    /**
     * Returns null, never throws: a failure in either the cache copy or the parent snapshot is
     * caught and treated as no drawable.
     */
    override fun getCoverDrawable(): Drawable? {
        val imgDrawable = try {
            val drawingCache = backgroundView.drawingCache
            if (drawingCache != null) {
                // A mutable ARGB_4444 copy, so the returned drawable does not share the cache's
                // bitmap.
                val bitmap = drawingCache.copy(Bitmap.Config.ARGB_4444, true)
                BitmapDrawable(bitmap)
            } else null
        } catch (e: Exception) {
            null
        }
        return imgDrawable ?: try {
            // 宽高有效时才从父类获取截图
            if (width > 0 && height > 0) super.getCoverDrawable() else null
        } catch (e: Exception) {
            null
        }
    }

    override fun hidePlayBtn() {
        playBtn.visibility = View.GONE
    }

    /**
     * This only shows the button when allowed and never hides it; the listener gets true when the
     * cover becomes visible and false for any other visibility value.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            if (mCanShowPlayBtn) {
                showPlayBtn()
            }
            coverListener?.onFullScreenChanged(true)
        } else {
            coverListener?.onFullScreenChanged(false)
        }
    }

    override fun setBackground(url: String?) {
        url?.let {
            GlideUtils.with(this.backgroundView)
                    .load(it)
                    .placeholder(R.drawable.bg_video_cover)
                    .centerCrop()
                    .into(backgroundView)
        }
    }

    /**
     * Goes through the observable delegate, which updates the button at once.
     */
    override fun setCanShowPlayBtn(canShowPlayBtn: Boolean) {
        mCanShowPlayBtn = canShowPlayBtn
    }

    override fun showPlayBtn() {
        playBtn.visibility = View.VISIBLE
    }
}
