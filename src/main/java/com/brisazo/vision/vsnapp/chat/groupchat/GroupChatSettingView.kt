package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.PushState
import com.belromex.mvpframework.view.BaseView

/**
 * The group chat settings screen as its presenter sees it. Every argument may be null.
 */
interface GroupChatSettingView : BaseView {
    /**
     * The room's group id, null before the room info is known.
     */
    val groupId: Int?

    fun setPushState(state: PushState?)

    fun setTopState(state: Boolean?)

    fun showToast(message: String?)

    /**
     * The user left the group with this id.
     */
    fun onGroupDismissed(groupId: String?)
}
