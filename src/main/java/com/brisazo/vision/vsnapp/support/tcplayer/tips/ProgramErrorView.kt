/*
 * Error tip that inflates its own layout and forwards taps on its retry view to the base class's
 * retry listener.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.error.BaseErrorView

class ProgramErrorView : BaseErrorView {

    private var retryView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        val layoutInflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        retryView = layoutInflater.inflate(R.layout.vod_program_error_view, this).findViewById(R.id.retry)
        retryView!!.setOnClickListener {
            getOnRetryClickListener()?.onRetryClick()
        }
        // Making the whole view clickable consumes taps on it, so they do not reach views beneath.
        isClickable = true
    }

    override fun updateTips(code: Int, message: String?) {

    }
}
