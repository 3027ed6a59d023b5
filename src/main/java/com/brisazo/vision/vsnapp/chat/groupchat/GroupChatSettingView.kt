package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.PushState
import com.belromex.mvpframework.view.BaseView

interface GroupChatSettingView : BaseView {
    /**
     * Group id may be null. The setters below all accept null.
     */
    fun getGroupId(): Int?

    fun setMuted(value: Boolean?)

    fun showAnnouncement(value: String?)

    fun showTitle(value: String?)

    fun setPushState(value: PushState?)
}
