/*
 * Builds GroupChatHistory entries for messages the current group member sends, with one factory
 * each for text, image, video and audio. Each factory copies the sender's nickname, avatar, id and
 * teacher flag from a GroupChatUser and stamps the current epoch milliseconds. It then sets
 * userType and sendState to 1 after construction. A shared AtomicInteger gives every instance an
 * increasing mockId.
 */
package com.brisazo.vision.vsnapp.chat.data

import com.brisazo.data.AtUser
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatMsgType
import com.brisazo.data.groupchat.GroupChatUser
import java.util.concurrent.atomic.AtomicInteger

/**
 * Maps duration onto the superclass's _duration parameter. atUsers is not passed to the superclass
 * and is kept in this class's own property.
 */
class MockGroupChatHistory(
    nickname: String?,
    content: String,
    picUrl: String,
    userId: String?,
    isTeacher: Int,
    currentTime: Long,
    msgType: GroupChatMsgType?,
    duration: Int? = null,
    extra: String? = null,
    atUsers: List<AtUser>? = null
) : GroupChatHistory(
    nickname = nickname,
    content = content,
    picUrl = picUrl,
    userId = userId,
    isTeacher = isTeacher,
    currentTime = currentTime,
    msgType = msgType,
    _duration = duration,
    extra = extra
) {

    /**
     * Only mockTextChat supplies this. The other factories leave it null.
     */
    val atUsers: List<AtUser>? = atUsers

    /**
     * Assigned at construction: 0 for the first instance, then 1, 2 and so on. This sequence is
     * independent of MockChat's.
     */
    val mockId: Int = genMockId()

    companion object {

        // getAndIncrement is atomic, so concurrent constructions receive distinct ids until the
        // count overflows Int.MAX_VALUE.
        private var mockId = AtomicInteger(0)

        fun genMockId(): Int = mockId.getAndIncrement()

        // The message text goes in content, and a null avatar becomes an empty picUrl.
        fun mockTextChat(content: String, currentUser: GroupChatUser, atUsers: List<AtUser>?): MockGroupChatHistory {
            return MockGroupChatHistory(
                nickname = currentUser.nickname,
                content = content,
                picUrl = currentUser.avatar ?: "",
                userId = currentUser.getGupaiUserId(),
                isTeacher = currentUser.getIsTeacherInt(),
                currentTime = System.currentTimeMillis(),
                msgType = GroupChatMsgType.TEXT,
                atUsers = atUsers
            ).apply {
                // Applied after construction because the constructor has no userType parameter.
                userType = currentUser.getUserType()
                // Every factory in this class starts its entry at sendState 1.
                sendState = 1
            }
        }

        // For image messages, content holds the local file path rather than text.
        fun mockImageChat(localPath: String, currentUser: GroupChatUser): MockGroupChatHistory {
            return MockGroupChatHistory(
                nickname = currentUser.nickname,
                content = localPath,
                picUrl = currentUser.avatar ?: "",
                userId = currentUser.getGupaiUserId(),
                isTeacher = currentUser.getIsTeacherInt(),
                currentTime = System.currentTimeMillis(),
                msgType = GroupChatMsgType.IMAGE,
                extra = null
            ).apply {
                userType = currentUser.getUserType()
                sendState = 1
            }
        }

        // As with images, content holds the local video path and extra is null.
        fun mockVideoChat(localPath: String, currentUser: GroupChatUser): MockGroupChatHistory {
            return MockGroupChatHistory(
                nickname = currentUser.nickname,
                content = localPath,
                picUrl = currentUser.avatar ?: "",
                userId = currentUser.getGupaiUserId(),
                isTeacher = currentUser.getIsTeacherInt(),
                currentTime = System.currentTimeMillis(),
                msgType = GroupChatMsgType.VIDEO,
                extra = null
            ).apply {
                userType = currentUser.getUserType()
                sendState = 1
            }
        }

        // The duration is passed as a string in extra, so 15 becomes "15". The duration parameter
        // is left at its null default.
        fun mockAudioChat(localAudioPath: String, duration: Int, currentUser: GroupChatUser): MockGroupChatHistory {
            return MockGroupChatHistory(
                nickname = currentUser.nickname,
                content = localAudioPath,
                picUrl = currentUser.avatar ?: "",
                userId = currentUser.getGupaiUserId(),
                isTeacher = currentUser.getIsTeacherInt(),
                currentTime = System.currentTimeMillis(),
                msgType = GroupChatMsgType.AUDIO,
                extra = duration.toString()
            ).apply {
                userType = currentUser.getUserType()
                sendState = 1
            }
        }
    }
}
