/*
 * A gesture progress overlay that inflates its own layout during construction, starts out hidden,
 * and is then driven through the overridden setDisplayTime, setProgress and setProgressVisibility.
 * Its view fields are nullable and assigned only in init, so each setter uses safe calls.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.gestureProgress.BaseGestureProgress
import com.tencent.liteav.demo.play.utils.TCTimeUtils

class TCVisionProgressLayout(context: Context, attrs: AttributeSet) : BaseGestureProgress(context, attrs) {
    private var progressBar: ProgressBar? = null
    private var currentTimeView: TextView? = null
    private var durationView: TextView? = null

    init {
        init(context)
    }

    /**
     * Inflates into this layout, binds the three child views, hides the overlay and installs a
     * HideRunnable into the base class field mHideRunnable.
     */
    fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.vision_video_progress_layout, this)
        progressBar = findViewById(R.id.progress_pb_bar)
        currentTimeView = findViewById(R.id.progress_tv_current)
        durationView = findViewById(R.id.progress_tv_duration)
        visibility = View.GONE
        mHideRunnable = HideRunnable()
    }

    /**
     * Both values are formatted by TCTimeUtils.formattedTime in whatever unit the base class
     * passes.
     */
    override fun setDisplayTime(currentTime: Long, totalTime: Long) {
        val currentTimeStr = TCTimeUtils.formattedTime(currentTime)
        val totalTimeStr = TCTimeUtils.formattedTime(totalTime)
        currentTimeView?.text = currentTimeStr
        durationView?.text = totalTimeStr
    }

    /**
     * Applied as is; its meaning depends on the bar's max set in the layout.
     */
    override fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    override fun setProgressVisibility(isVisibility: Boolean) {
        progressBar?.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }
}
