/*
 * Click callback for a user's nickname: it makes the TextView's highlight color transparent, then
 * passes its fixed User to onUserClick, if a listener is set.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.brisazo.data.user.User

/**
 * 用户昵称被点击
 */
internal class UserNameClickListener(private val listener: LiveRoomCommentAdapter.CommentActionListener?,
                                     private val user: User) : (View) -> Unit {
    override fun invoke(view: View) {
        (view as? TextView)?.setHighlightColor(Color.TRANSPARENT)
        listener?.onUserClick(user)
    }

}
