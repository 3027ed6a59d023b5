/*
 * Panel callbacks: show, dismiss, reset, sending text with optional mentioned users, and touch
 * events.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.widght

import android.view.MotionEvent
import com.brisazo.data.AtUser

interface GroupChatPanelListener {
    fun onShow()
    fun onDismiss()
    fun onReset()
    fun onSendWithAt(text: String, atUsers: List<AtUser>?)
    fun onTouch(event: MotionEvent)
}
