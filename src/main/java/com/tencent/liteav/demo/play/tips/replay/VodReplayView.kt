/*
 * Replay overlay that inflates layout_vod_replay into itself and calls the stored replay listener
 * when the view with id replay is tapped.
 */
package com.tencent.liteav.demo.play.tips.replay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.tencent.liteav.demo.play.R

class VodReplayView : BaseReplayView {
    private lateinit var mReplayBtn: View
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflating with this as root attaches the layout as children, so findViewById searches
        // the new content; every constructor calls init, so the lateinit button is set before use.
        mReplayBtn = LayoutInflater.from(context).inflate(R.layout.layout_vod_replay, this).findViewById(R.id.replay)
        mReplayBtn.setOnClickListener {
            // The listener is read at click time, so one set after construction still works; with
            // none set, the tap does nothing.
            if (mOnReplayClickListener != null) {
                mOnReplayClickListener!!.onReplay()
            }
        }
    }
}
