package com.brisazo.vision.vsnapp.chat.groupchat.mainTab

import com.brisazo.data.NoticeChat
import com.belromex.mvpframework.view.BaseView

/**
 *
 * 类：<pre>消息列表</pre>
 */
interface GroupChatListView : BaseView {
	/**
	 * 刷新卡片
	 * @param data 卡片数据
	 * @param isSuccess 刷新是否返回正确
	 */
	fun refreshNoticeChats(data: List<NoticeChat>?, isSuccess: Boolean)

	/**
	 * 刷新卡片
	 *
	 * @param data 卡片数据
	 * @param hasMore　是否有更多
	 */
	fun showNoticeChats(data: List<NoticeChat>?, hasMore: Boolean)
}
