/*
 * Passes events to the GroupChatListView after the base class has handled them. The refreshKey
 * event goes to refreshNoticeChats and the loadMoreKey event goes to showNoticeChats, each given
 * data[0] as a nullable NoticeChat list and data[1] as a Boolean.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.mainTab

import com.brisazo.data.NoticeChat
import com.belromex.appframework.LazyFragmentPresenter

/**
 * 类：<pre>
 *     消息列表presenter
 * </pre>
 */
class GroupChatListPresenter
protected constructor() : LazyFragmentPresenter<GroupChatListView>(null) {
	private var refreshKey: String? = null
	private var loadMoreKey: String? = null

	// Keys matching neither field reach only the base class.
	override fun dispatchEvent(key: String, vararg data: Any) {
		super.dispatchEvent(key, *data)
		if (key == refreshKey) {
			getView().refreshNoticeChats(data[0] as? List<NoticeChat>, data[1] as Boolean)
		} else if (key == loadMoreKey) {
			getView().showNoticeChats(data[0] as? List<NoticeChat>, data[1] as Boolean)
		}
	}
}
