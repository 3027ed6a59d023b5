/*
 * Audio row for the user's own messages. It reuses all of LeftAudioHolder's binding, icons and
 * clicks, and overrides findCachedView, so every lookup in the parent uses this class's cache.
 * updateRedDot is emptied, so the unread dot is never touched.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.util.SparseArray
import android.view.View
import com.brisazo.data.groupchat.GroupChatHistory

class RightAudioHolder (
    containerView: View, chatAdapter: GroupChatAdapter
) : LeftAudioHolder(containerView, chatAdapter) {

    private var viewCache: SparseArray<View>? = null

    override fun bind(it: GroupChatHistory) {
        super.bind(it)
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    // Own messages show no unread dot.
    override fun updateRedDot() {


    }
}
