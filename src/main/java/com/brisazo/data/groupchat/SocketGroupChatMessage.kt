/*
 * Carries one group chat message as it arrives over the socket, classifies it by msgType and turns
 * it into a GroupChatHistory. isValidMsg accepts only text, image, audio, video and link messages,
 * and isValidInSession also accepts DELETE_CHAT. The conversion copies the fields by position,
 * turns the raw teacherIdentity int into a JdsUserType, and for teacher messages uses the nickname
 * and avatar stored under the logged-in user's orgId.
 */
package com.brisazo.data.groupchat

class SocketGroupChatMessage(
    val userPic: String?,// 用户头像
    val content: String?,// 消息内容
    val nickname: String?,// 发送人昵称
    private val isTeacher: Int?,//是否为老师 0-非老师，1-老师
    private val thirdUser: String?,//第三方平台的userId
    val createTime: Long?,//消息创建时间
    val msgType: GroupChatMsgType?,// 消息类型
    val id: Int?,
    val teacherIdentity: Int?,// 老师身份，对应 JdsUserType 的值
    val teacherHeadImgMap: Map<String, String>,//	老师群聊头像
    val teacherNicknameMap: Map<String, String>,//	老师群聊昵称
    val textFormat: String? = null,

    // 艾特消息的内容
    val atMsgInfo: String? = null,

    val roomId: Int? = null,

    val voiceLength: String? = null,// 语音时长
    var unReadCount: Int? = null,// 会话的未读数量
    val atUserIds: String? = null//被@的所有用户id
) {

    fun getGupaiUserId(): String? {
        return thirdUser
    }

    /**
     * 是否来自老师
     */
    fun fromTeacher() = isTeacher == 1

    /**
     * Returns the raw flag, which may be null, unlike fromTeacher.
     */
    fun isTeacher() = isTeacher

    /**
     * 是否为有效消息
     */
    fun isValidMsg(): Boolean {
        return when (msgType) {
            GroupChatMsgType.TEXT,
            GroupChatMsgType.IMAGE,
            GroupChatMsgType.AUDIO,
            GroupChatMsgType.VIDEO,
            GroupChatMsgType.LINK,
            -> true
            else -> false
        }
    }

    /**
     * 是否为删除会话的消息
     */
    fun isDeleteMsg() = msgType == GroupChatMsgType.DELETE_CHAT

    /**
     * 是否为有效的会话列表的消息
     */
    fun isValidInSession() = (isValidMsg() || isDeleteMsg())

    /**
     * Arguments are passed by position, so their order must follow the GroupChatHistory
     * constructor; identity goes through JdsUserType.parse, so a null or unknown code becomes
     * COMMON.
     */
    fun coverToGroupChatHistory(userInfo: GroupChatLogin?): GroupChatHistory {
        val groupChatHistory = GroupChatHistory(
            nickname,
            content,
            userPic,
            thirdUser,
            isTeacher,
            createTime,
            msgType,
            id,
            JdsUserType.parse(teacherIdentity),
            textFormat,
            atMsgInfo,
            voiceLength
        )

        // For example, with orgId 12 the key is "12": if teacherNicknameMap holds "12", that value
        // replaces the nickname. Each map is checked on its own, and a null userInfo, source or
        // orgId leaves the sender's own values in place.
        if (fromTeacher()) {
            userInfo?.source?.orgId?.let {
                if (teacherNicknameMap.containsKey(it.toString())) {
                    groupChatHistory.nickname = teacherNicknameMap[it.toString()]
                }

                if (teacherHeadImgMap.containsKey(it.toString())) {
                    groupChatHistory.picUrl = teacherHeadImgMap[it.toString()]
                }
            }
        }
        return groupChatHistory
    }
}
