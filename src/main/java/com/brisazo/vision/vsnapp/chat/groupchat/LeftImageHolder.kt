/*
 * Shows an image message from another member. All binding comes from ImageHolder; this class adds
 * only a per-holder cache of views looked up by id, created on first use, with a miss falling back
 * to findViewById.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.util.SparseArray
import android.view.View
import com.brisazo.data.groupchat.GroupChatHistory

class LeftImageHolder(containerView: View,chatAdapter: GroupChatAdapter) : ImageHolder(containerView, chatAdapter) {

    private var viewCache: SparseArray<View>? = null

    override fun bind(it: GroupChatHistory) {
        super.bind(it)
    }

    fun findCachedView(id: Int): View? {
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

}
