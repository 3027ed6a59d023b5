package com.brisazo.data

/**
 * All fields are mutable, so equality and hashCode change when a field is edited.
 */
data class Notice(
    var text: String?,//标题
    var imageRes: Int?,//图片
    var content: String? = "",//副标题
    var unreadCount: Int = 0,//未读消息
    var messageType: String? = "",//消息类型
    var clickName: String = ""
)
