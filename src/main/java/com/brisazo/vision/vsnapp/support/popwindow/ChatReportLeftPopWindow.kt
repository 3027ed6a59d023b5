/*
 * Supplies the pop_window_chat_report_left layout to BaseChatReportPopWindow, which inflates,
 * binds and drives it; all behavior is inherited.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.content.Context
import android.util.AttributeSet
import com.brisazo.vision.vsnapp.R

class ChatReportLeftPopWindow @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    i: Int = 0
) : BaseChatReportPopWindow(context, attributeSet, i) {

    override fun getLayoutId(): Int = R.layout.pop_window_chat_report_left
}
