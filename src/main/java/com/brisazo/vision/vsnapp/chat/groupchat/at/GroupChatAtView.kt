/*
 * Contract between the member list screen and GroupChatAtPresenter. The presenter checks
 * isViewAttached and getRoomId before loading, then delivers member pages and search results.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.at

import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface GroupChatAtView : LoadMoreView2 {
    fun isViewAttached(): Boolean
    fun getRoomId(): Int?
    fun updateMembers(isRefresh: Boolean, data: ChatMemberData?)
    fun showSearchResults(list: List<GroupChatUser>?)
}
