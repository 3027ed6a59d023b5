/*
 * Click callback for an event line: it clears the TextView highlight color, then calls the
 * listener method that matches the comment's event string.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.brisazo.data.live.NComment

/**
 * 事件被点击
 */
internal class EventClickListener(private val comment: NComment,
                                  private val listener: LiveRoomCommentAdapter.CommentActionListener?) : (View) -> Unit {
    override fun invoke(view: View) {
        (view as? TextView)?.setHighlightColor(Color.TRANSPARENT)
        when (comment.event) {
        // “关注”事件
            "follow" -> listener?.onFollow(comment)
        // “许愿”事件
            "system" -> if (comment.type == "wish") {
                listener?.onWish(comment)
            }
        // “分享”事件
            "share" -> {
                listener?.onShare(comment)
            }
        }
    }

}
