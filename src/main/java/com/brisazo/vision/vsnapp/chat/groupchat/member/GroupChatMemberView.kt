package com.brisazo.vision.vsnapp.chat.groupchat.member

import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

/**
 * Screen contract for the member list, built on paged loading.
 */
interface GroupChatMemberView : LoadMoreView2 {

    /**
     * isRefresh tells whether the response replaces the list or extends it.
     */
    fun onMemberListLoaded(isRefresh:Boolean,response: ChatMemberData?)

    fun showMembers(members: List<GroupChatUser>?)

    fun showSelectedMember(member: GroupChatUser?)

    /**
     * Nullable, so callers must handle an unknown count.
     */
    fun getMemberCount(): Int?

    fun getHasMore(): Boolean


}
