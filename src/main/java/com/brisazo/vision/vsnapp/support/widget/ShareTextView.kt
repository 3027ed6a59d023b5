/*
 * Label that shows R.string.tg_share when UserHelper.hasTgId() is true and R.string.share
 * otherwise. The text is chosen at construction and again on every BoolHolder event posted to the
 * default EventBus. It subscribes only while attached, so events posted while it is detached do
 * not update it.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.flag.BoolHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShareTextView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        updateText()
    }

    private fun updateText() {
        text = if (UserHelper.hasTgId()) resources.getString(R.string.tg_share) else resources.getString(R.string.share)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with onDetachedFromWindow, which keeps exactly one subscription
        // per attach.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onLoginStatusChangedEvent(event: BoolHolder) {
        updateText()
    }
}
