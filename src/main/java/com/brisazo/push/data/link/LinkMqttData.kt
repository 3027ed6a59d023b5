/*
 * Holds one message naming sender, receiver, connection, invite status and reply text, with every
 * field defaulting to null.
 */
package com.brisazo.push.data.link

data class LinkMqttData(
    val nickname: String? = null,
    val avatar: String? = null,
    val onlineCount: Int? = null,
    val fansCount: Int? = null,
    //发送方id
    val from: Int? = null,
    //接收方id
    val to: Int? = null,
    val connectionId: Int? = null,
    val inviteStatus: com.brisazo.push.data.link.LinkStatus? = null,
    //回复消息内容
    val message: String? = null,
    val acceleratePlayUrl: String? = null
)
