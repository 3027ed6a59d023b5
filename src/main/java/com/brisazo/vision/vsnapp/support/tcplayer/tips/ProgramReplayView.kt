/*
 * Replay tip that inflates its own layout and calls the base's replay listener when its retry view
 * is tapped.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView

class ProgramReplayView : BaseReplayView {

    private lateinit var mReplayBtn: View

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        mReplayBtn = LayoutInflater.from(context).inflate(R.layout.vod_program_replay_view, this).findViewById(R.id.retry)
        mReplayBtn.setOnClickListener {
            // Does nothing while no replay listener is set.
            mOnReplayClickListener?.onReplay()
        }
    }
}
