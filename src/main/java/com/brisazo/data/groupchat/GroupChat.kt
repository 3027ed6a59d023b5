package com.brisazo.data.groupchat

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * A chat session in the message list: a group chat room, or (through NoticeChat) a private chat.
 * lastChatTime is epoch milliseconds; msgContentType tells how lastMsg reads.
 */
open class GroupChat(
    var msgType: Int? = null,
    var lastMsg: String? = null,
    @SerializedName(value = "chatId", alternate = ["id"])
    val chatId: String? = null,
    var unreadCount: Int? = null,
    @SerializedName(value = "cover", alternate = ["avatar"])
    val cover: String? = null,
    var chatNickName: String? = null,
    var lastChatTime: Long? = null,
    var lastChatTimeStr: String? = null,
    var msgContentType: GroupChatMsgType? = null,
    val chatNumber: Int? = null,
    @SerializedName(value = "groupName", alternate = ["title"])
    val groupName: String? = null,
    val muted: Boolean? = null
) : Cloneable {

    /**
     * Time of the last message, computed once.
     */
    @Transient
    protected var _lastDateTime: DateTime? = null

    val id: String?
        get() = chatId

    val title: String?
        get() = groupName

    /**
     * The room id as the IM socket messages and unread counts carry it (a number).
     */
    val roomId: Int?
        get() = chatId?.toIntOrNull()

    /**
     * Applies a message pushed by the IM socket for this room: it becomes the last message, and the
     * room takes the message's unread count when it carries one.
     */
    fun update(message: SocketGroupChatMessage) {
        lastMsg = message.content
        chatNickName = message.nickname
        msgContentType = message.msgType
        message.createTime?.let {
            lastChatTime = it
            lastChatTimeStr = null
            _lastDateTime = null
        }
        message.unReadCount?.let { unreadCount = it }
    }

    /**
     * The room avatar as an https address.
     */
    fun getFixedAvatar(): String? = cover?.replaceFirst("http://", "https://")

    /**
     * The last message as the list shows it: the sender's name, then the text or the kind of
     * media.
     */
    open fun getLastMessage(): CharSequence? {
        val text = when (msgContentType) {
            GroupChatMsgType.IMAGE -> "[图片]"
            GroupChatMsgType.AUDIO -> "[语音]"
            GroupChatMsgType.VIDEO -> "[视频]"
            GroupChatMsgType.LINK -> "[链接]"
            else -> lastMsg
        } ?: return null
        val name = getNickname()
        return if (name.isNullOrEmpty()) text else "$name: $text"
    }

    open fun getMessageDateTime(): DateTime {
        _lastDateTime?.let {
            return it
        }
        val time = lastChatTime
        val dateTime = if (time == null) DateTime.now() else DateTime(time, DateTimeZone.forID("Asia/Shanghai"))
        _lastDateTime = dateTime
        return dateTime
    }

    open fun getNickname(): String? = chatNickName

    open fun copy(): GroupChat = clone()

    public override fun clone(): GroupChat = super.clone() as GroupChat
}
