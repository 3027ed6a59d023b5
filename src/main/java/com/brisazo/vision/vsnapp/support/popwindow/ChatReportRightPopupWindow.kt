/*
 * Places a chat report popup so its right edge lines up with the anchor's right edge, with the
 * vertical position taken from the anchor's top, the inherited contentHeight and margin.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.brisazo.vision.vsnapp.R

/**
 * 聊天消息右侧的popwindow
 */
class ChatReportRightPopupWindow: BaseChatReportPopWindow {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun showAt(anchor: View) {
        // Measuring with unspecified specs gives the content its natural width, which the x offset
        // below subtracts.
        contentView.measure(0, 0)
        anchor.getLocationOnScreen(location)
        // Screen x of the anchor's right edge: an anchor at x=100 that is 200 wide gives 300, so a
        // 120-wide popup starts at x=180.
        val xOff = location[0]+anchor.measuredWidth
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff - contentView.measuredWidth, location[1] - contentHeight + margin)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_window_chat_report_right
    }
}
