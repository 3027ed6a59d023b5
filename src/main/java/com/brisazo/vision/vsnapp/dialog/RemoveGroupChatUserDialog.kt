package com.brisazo.vision.vsnapp.dialog

import android.content.Context
import com.brisazo.data.groupchat.GroupChatUser
import java.lang.ref.WeakReference

/**
 * 删除圈子聊天用户
 */
class RemoveGroupChatUserDialog(context: Context) : SimpleHintDialog(context) {

    private var user: GroupChatUser? = null

    /**
     * Weak handle to the most recently bound listener; the confirm action keeps its own strong
     * reference so removal still happens when the caller holds no other reference.
     */
    private var listenerRef: WeakReference<GroupChatUserListener>? = null

    fun bindUser(data: GroupChatUser, listener: GroupChatUserListener) {
        user = data
        listenerRef = WeakReference(listener)
        setTitleText("确认移除并拉黑${data.nickname}吗？")
        // Only the right (confirm) button triggers removal, and the base class dismisses after it.
        setRightClickListener {
            listener.let {
                user?.apply {
                    it.onRemoveUser(this)
                }
            }
        }
    }
}
