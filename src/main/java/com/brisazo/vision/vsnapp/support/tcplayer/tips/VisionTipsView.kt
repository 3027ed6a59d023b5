/*
 * Extends the video tips overlay with a back icon moved in from a separate layout. The icon shows
 * only when a caller flag and the base class's sub-view shown state are both true.
 * setBackIconVisibility applies the flag immediately and also hands it to a TCVideoListReplayView
 * replay view. onSubViewShown reapplies the flag on each sub-view toggle. When visibility changes
 * while replay is showing, looper chooses between calling replay() and syncing the flag.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView
import com.tencent.liteav.demo.play.tips.VideoTipsView

class VisionTipsView : VideoTipsView {
    private lateinit var backIcon: View
    var backIconListener: SimpleCallback? = null
    /**
     * The caller-set flag; setting it true alone does not show the icon unless a sub view is also
     * reported shown.
     */
    private var backIconVisible = false
    /**
     * When set, replay restarts automatically on a visibility change during replay, and the icon
     * flag is not synced in that case.
     */
    private var looper = false

    private var backIconWidth = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private fun syncBackIconVisibility() {
        // A local copy lets the type check smart-cast; other replay view types get no flag.
        val vodReplayView = replayView
        if (vodReplayView is TCVideoListReplayView) {
            vodReplayView.setBackIconVisibility(backIconVisible)
        }
    }

    private fun updateBackIconVisibility(visible: Boolean) {
        // Example: flag false always hides the icon regardless of shown; flag true follows shown.
        if (backIconVisible && visible) {
            backIcon.show()
        } else {
            backIcon.setVisible(false)
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Move the back icon out of the inflated layout and into this view
        backIcon = (LayoutInflater.from(context).inflate(R.layout.widget_vision_tips, this, false) as ViewGroup).let {
            it.findViewById<View>(R.id.back_icon).apply {
                it.removeView(this)
                addView(this)
            }
        }
        // The listener is looked up at click time, so late assignment works and detach silences
        // the icon.
        findViewById<View>(R.id.back_icon).setOnClickListener {
            backIconListener?.onSelected()
        }

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                backIconWidth = backIcon.width
                // Stop listening once the back icon has been measured
                if (backIconWidth != 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared on detach; whoever reattaches the view must assign it again.
        backIconListener = null
    }

    override fun onSubViewShown(shown: Boolean) {
        super.onSubViewShown(shown)
        updateBackIconVisibility(shown)
    }

    override fun onViewVisibilityChanged(changedView: View, visibility: Int) {
        super.onViewVisibilityChanged(changedView, visibility)
        if (isReplayShow) {
            if (looper) {
                replay()
            } else {
                syncBackIconVisibility()
            }
        }
    }

    fun setBackIconVisibility(visible: Boolean) {
        backIconVisible = visible
        // Uses the current shown state so the change is visible now rather than at the next
        // sub-view toggle.
        updateBackIconVisibility(isSubViewShown)
        syncBackIconVisibility()
    }

    fun setLooper(looper: Boolean) {
        this.looper = looper
    }
}
