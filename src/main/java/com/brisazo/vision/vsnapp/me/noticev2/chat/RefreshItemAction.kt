/*
 * Deferred row refresh: invoking it resets the flags of the chat at the captured position, then
 * redraws that row, so the position must still be inside the list.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat

import com.brisazo.data.NoticeChat
import java.util.concurrent.CopyOnWriteArrayList

class RefreshItemAction(private val adapter: ChatListAdapter, private val list: CopyOnWriteArrayList<NoticeChat>, private val position: Int) :() -> Unit {
    override fun invoke() {
        list[position].apply {
            adapter.postResetChatFlags(this)
            adapter.notifyItemChanged(position)
        }
    }


}
