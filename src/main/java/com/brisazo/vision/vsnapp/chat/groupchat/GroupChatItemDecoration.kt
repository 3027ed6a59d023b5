/*
 * Adds vertical spacing between group chat rows in the RecyclerView.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.VisionApplication

internal class GroupChatItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // 除EmptyHolder外，每条消息顶部留12dp间距
        val viewHolder = parent.getChildViewHolder(view)
        // super leaves outRect at zero, so EmptyHolder rows get no offset. Every other row gets a
        // 12dp top gap, converted to pixels through the application.
        if (viewHolder !is EmptyHolder) {
            outRect.set(0, VisionApplication.from().dp2px(12f), 0, 0)
        }
    }
}
