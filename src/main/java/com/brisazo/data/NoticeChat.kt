/*
 * Represents one session-list entry, either a private or a group chat, by extending GroupChat with
 * the chat type, peer id, session id, remark, pin flag, avatars and pendant. Group chats take
 * their last message, time and nickname from GroupChat. Private chats use lastMsg, a parsed
 * lastChatTimeStr and the remark or nickname instead. update() copies a newer entry's message
 * fields onto this one and clears the cached time.
 */
package com.brisazo.data

import com.brisazo.data.groupchat.GroupChat
import com.brisazo.data.groupchat.GroupChatMsgType
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NoticeChat (
    msgType: Int? = null,
    lastMsg: String? = null,
    chatId: String? = null,
    unreadCount: Int? = null,
    cover: String? = null,
    chatNickName: String? = null,
    lastChatTime: Long? = null,
    lastChatTimeStr: String?= null,
    msgContentType: GroupChatMsgType? = null,
    chatNumber: Int? = null,
    groupName: String? = null,
    val chatType: ChatType? = null,
    val withUserId: String? = null,
    val sessionId: String? = null,
    muted: Boolean? = null,
    var remark: String? = null,
    /** Pinned to the top of the session list. */
    var isTop: Boolean? = null,
    /** A group chat's member avatars (its row shows up to four). */
    val avatars: List<String>? = null,
    /** The pendant drawn over a private chat's avatar. */
    val pendantImage: String? = null
) : GroupChat(msgType, lastMsg, chatId, unreadCount, cover, chatNickName, lastChatTime, lastChatTimeStr, msgContentType, chatNumber, groupName, muted) {
    override fun getLastMessage(): CharSequence? {
        return if(chatType == ChatType.PRIVATE_CHAT) {
            lastMsg
        } else {
            super.getLastMessage()
        }
    }

    /**
     * A null chatType takes this private-style path, although getLastMessage sends it to
     * GroupChat.
     */
    override fun getMessageDateTime(): DateTime {
        if(chatType == ChatType.GROUP_CHAT) {
            return super.getMessageDateTime()
        } else {
            // The computed time is cached; update() resets this cache so a newer lastChatTimeStr
            // is parsed again here.
            _lastDateTime?.let {
                return it
            }
            val mLChatTime = lastChatTimeStr
            // A missing or unparseable string falls back to the current time, and that fallback is
            // cached as well, so it stays fixed until update() runs.
            val dateTime = if (mLChatTime == null) {
                DateTime.now()
            } else {
                try {
                    // Parses the ISO-style string and shows it in the Asia/Shanghai zone.
                    DateTime.parse(mLChatTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
                } catch (e:Exception) {
                    DateTime.now()
                }
            }
            _lastDateTime = dateTime
            return dateTime
        }
    }

    override fun getNickname(): String? {
        return if(isGroupChat()) {
            super.getNickname()
        } else {
            // An empty remark counts as absent, so remark "" shows chatNickName.
            if(remark.isNullOrEmpty()) {
                chatNickName
            } else {
                remark
            }
        }
    }

    fun isGroupChat(): Boolean {
        return chatType == ChatType.GROUP_CHAT
    }

    fun isPrivateChat(): Boolean {
        return chatType == ChatType.PRIVATE_CHAT
    }

    /**
     * Only message, time, unread count and name fields are copied. chatType, withUserId,
     * sessionId, cover, muted, isTop and avatars keep their current values.
     */
    fun update(msg: NoticeChat) {
        msgType = msg.msgType
        lastMsg = msg.lastMsg
        lastChatTime = msg.lastChatTime
        lastChatTimeStr = msg.lastChatTimeStr
        _lastDateTime = null
        unreadCount = msg.unreadCount
        chatNickName = msg.chatNickName
        remark = msg.remark
    }

    /**
     * Narrows the parent's result to NoticeChat; the cast throws ClassCastException if the parent
     * returns another type.
     */
    override fun copy(): NoticeChat {
        return super.copy() as NoticeChat
    }

    public override fun clone(): NoticeChat {
        return super.clone() as NoticeChat
    }
}
