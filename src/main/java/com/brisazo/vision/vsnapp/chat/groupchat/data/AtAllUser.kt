package com.brisazo.vision.vsnapp.chat.groupchat.data

import com.brisazo.data.AtUser
import com.brisazo.data.groupchat.JdsUserType
import com.brisazo.vision.vsnapp.R

/**
 * 类：<pre>at所有人</pre>
 */
class AtAllUser : AtUser {
	/**
	 * 用户id
	 */
	override val atUserId: String?
		get() = "-1"

	/**
	 * 昵称
	 */
	override val atNickname: String?
		get() = "所有人"

	/**
	 * 用户的pin_first
	 */
	override val atPinFirst: String
		get() = ""

	/**
	 * 用户头像
	 */
	override val atAvatar: Any?
		get() = R.drawable.icon_all_member

	/**
	 * 用户类型
	 */
	override val atUserType: JdsUserType
		get() = JdsUserType.COMMON

	/**
	 * vip类型
	 */
	override val atVipType: Int?
		get() = null

}
