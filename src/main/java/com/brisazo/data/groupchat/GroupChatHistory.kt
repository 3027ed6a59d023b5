package com.brisazo.data.groupchat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.brisazo.data.AtUser
import com.brisazo.data.chat.IGroupChatItem
import com.brisazo.data.user.IReportData

/**
 * One message of a group chat as the server returns it, or a message being sent (see
 * MockGroupChatHistory). sendState: 0 sent, 1 sending, 2 failed. createTime is epoch milliseconds.
 */
open class GroupChatHistory(
    var nickname: String? = null,
    val content: String? = null,
    @SerializedName(value = "picUrl", alternate = ["userPic"])
    var picUrl: String? = null,
    userId: String? = null,
    isTeacher: Int? = null,
    currentTime: Long? = null,
    val msgType: GroupChatMsgType? = null,
    var id: Int? = null,
    @SerializedName("teacherIdentity")
    var userType: JdsUserType? = JdsUserType.COMMON,
    var textFormat: String? = null,
    val atMsgInfo: String? = null,
    val voiceLength: String? = null,
    private val _duration: Int? = null,
    val extra: String? = null
) : IGroupChatItem, IReportData {
    @SerializedName(value = "thirdUser", alternate = ["userId"])
    private val thirdUser: String? = userId

    @SerializedName("isTeacher")
    private val teacher: Int? = isTeacher

    @SerializedName("createTime")
    private val time: Long? = currentTime

    var sendState: Int = 0
    var fileCurrentSize: Long = 0
    var fileTotalSize: Long = 0
    val pendantImgUrl: String? = null

    /**
     * Whether the message (an audio one) was played; kept on the client only.
     */
    @Transient
    private var read: Boolean = false

    val gupaiUserId: String?
        get() = thirdUser

    val isTeacher: Boolean
        get() = teacher == 1

    val createTime: Long?
        get() = time

    val msgTimeNotNull: Long
        get() = time ?: 0

    /**
     * Length of an audio message in seconds.
     */
    val audioLength: Int?
        get() = _duration ?: voiceLength?.toIntOrNull()

    val isAudio: Boolean
        get() = msgType == GroupChatMsgType.AUDIO

    val isSent: Boolean
        get() = sendState == 0

    val isSending: Boolean
        get() = sendState == 1

    val isFailed: Boolean
        get() = sendState == 2

    val isRead: Boolean
        get() = read

    /**
     * Whether the message was unread when it was last played, so that playing was its first reading.
     */
    @Transient
    private var firstRead: Boolean = false

    val isFirstRead: Boolean
        get() = firstRead

    override val reportId: String
        get() = id?.toString() ?: ""

    override val reportType: String
        get() = "groupChat"

    fun markRead() {
        read = true
    }

    /**
     * Notes, as the message is played, whether this is its first reading; markRead records the read.
     */
    fun updateFirstRead() {
        firstRead = !read
    }

    /**
     * textFormat read as JSON; null when it is empty or no valid JSON.
     */
    fun getTextFormatObj(gson: Gson): GroupChatTextFormat? {
        if (textFormat.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson(textFormat, GroupChatTextFormat::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The sender as a user to mention with @.
     */
    fun toAtUser(): AtUser = GroupChatUser(thirdUser, nickname, null, picUrl, teacher, userType)
}
