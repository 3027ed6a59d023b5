package com.brisazo.data.groupchat

/**
 * 推送状态
 */
class PushState(
    // 群聊ID
    val groupChatId: Int? = null,
    // 是否开启推送
    var allowMsgPush: Boolean? = null
)
