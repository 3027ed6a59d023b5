/*
 * Click callback for a comment's text: it makes the TextView's highlight color transparent, then
 * passes its fixed comment to the listener, if one is set.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.brisazo.data.live.NComment

/**
 * 评论被点击
 */
internal class CommentClickListener(private val listener: LiveRoomCommentAdapter.CommentActionListener?,
                                    private val comment: NComment) : (View) -> Unit {
    override fun invoke(view: View) {
        (view as? TextView)?.setHighlightColor(Color.TRANSPARENT)
        listener?.onCommentClick(comment)
    }

}
