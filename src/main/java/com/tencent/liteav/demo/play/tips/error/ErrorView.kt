/*
 * Standard error tip: it inflates video_error_view into itself, shows the message in the msg text
 * and passes taps on the retry view to the listener stored in the base. Every constructor runs
 * init, so both view fields are set before updateTips can be called.
 */
package com.tencent.liteav.demo.play.tips.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tencent.liteav.demo.play.R

class ErrorView : BaseErrorView {
    private var mMsgView: TextView? = null
    private var mRetryView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val inflater = context.applicationContext.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // With this view as the root, the layout is attached as children, so rootView is this view
        // itself.
        val rootView = inflater.inflate(R.layout.video_error_view, this)
        mMsgView = rootView.findViewById<View>(R.id.msg) as TextView
        mRetryView = rootView.findViewById(R.id.retry)
        mRetryView!!.setOnClickListener {
            // The listener is looked up at click time, so one set after construction still gets
            // the tap; with no listener set, the tap does nothing.
            getOnRetryClickListener()?.onRetryClick()
        }
        isClickable = true
    }

    override fun updateTips(type: Int, message: String?) {
        // A null message falls back to the built-in text; type is ignored.
        mMsgView!!.text = message ?: "网络不给力"
    }
}
