/*
 * Binds GroupChatUser rows to GroupChatMemberViewHolder views. Each holder gets this adapter, so a
 * long press can call onMemberLongClick, which forwards to the listener. The adapter also keeps a
 * selected user and removes rows by matching user id.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.member

import android.view.LayoutInflater
import android.view.ViewGroup

import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

/**
 * 类：<pre>聊天室成员adapter</pre>
 */
class GroupChatMemberAdapter
	: NBaseRecyclerViewAdapter<GroupChatUser, GroupChatMemberViewHolder>() {

	private var selectedUser: GroupChatUser? = null

	private var listener: GroupChatMemberCallback? = null

	fun getSelectedUser(): GroupChatUser? {
		return selectedUser
	}

	fun refreshMember(groupChatUser: GroupChatUser) {
		// Removes the first row whose getGupaiUserId equals the given user's. For example, with
		// ids [a, b, c] and b, index 1 is removed. An absent user gives -1, and the data is left
		// unchanged.
		val index = data.indexOfFirst { it.getGupaiUserId() == groupChatUser.getGupaiUserId() }
		if (index < 0) {
			return
		}
		removeItem(index)
	}

	/**
	 * 移除群成员
	 *
	 * @param item 群成员
	 */
	fun removeMember(item: GroupChatUser) {
		// Delegates to refreshMember, so both methods remove the matching row.
		refreshMember(item)
	}

	fun setSelectedUser(selectedUser: GroupChatUser?) {
		this.selectedUser = selectedUser
	}

	fun setListener(listener: GroupChatMemberCallback?) {
		this.listener = listener
	}

	override fun onBindViewHolder(holder: GroupChatMemberViewHolder, position: Int) {
		holder.bind(getItem(position))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupChatMemberViewHolder {
		return LayoutInflater.from(parent.context)
			.inflate(R.layout.item_group_chat_member, parent, false)
			.let {
				GroupChatMemberViewHolder(it, this)
			}
	}

	fun onMemberLongClick(data: GroupChatUser) {
		// If no listener is set, long presses do nothing.
		listener?.onMemberAvatarClick(data)
	}
}
