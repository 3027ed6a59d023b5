/*
 * Builds ChatRecord objects for messages the current user sends in a one-to-one chat, with one
 * factory for each message kind: text, image, video and audio. Each factory reads the current user
 * from UserHelper, fills in the sender id, the recipient id and a ChatUser for the sender, then
 * sets the creation time to now and sendState to 1. Every instance also draws a mockId from one
 * shared AtomicInteger.
 */
package com.brisazo.vision.vsnapp.chat.data

import com.brisazo.data.chat.ChatContent
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.chat.ImageOps
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.utils.AppUtil
import java.util.concurrent.atomic.AtomicInteger
import org.joda.time.DateTime

/**
 * Renames its parameters onto ChatRecord's: imageUrl goes to image, thumbnailUrl to cover, ops to
 * imageOps, messageType to type and url to link.
 */
class MockChat(
    from: String,
    to: String,
    text: String? = null,
    imageUrl: String? = null,
    thumbnailUrl: String? = null,
    ops: ImageOps? = null,
    user: ChatUser,
    messageType: String? = null,
    title: String? = null,
    subtitle: String? = null,
    url: String? = null,
    extra: String? = null,
    content: ChatContent? = null
) : ChatRecord(
    from = from,
    to = to,
    text = text,
    image = imageUrl,
    cover = thumbnailUrl,
    user = user,
    imageOps = ops,
    type = messageType,
    title = title,
    subtitle = subtitle,
    link = url,
    content = content
) {

    /**
     * Taken once at construction, so the first MockChat gets 0, the next 1, and so on. This
     * counter is separate from MockGroupChatHistory's.
     */
    val mockId: Int = genMockId()

    companion object {

        // Shared by all MockChat instances. Because getAndIncrement is atomic, two concurrent
        // constructions never get the same value until the count wraps past Int.MAX_VALUE to
        // negative.
        private var mockId = AtomicInteger(0)

        // Returns the current count, then increments it.
        fun genMockId(): Int = mockId.getAndIncrement()

        fun mockTextChat(content: String, withUser: ChatUser): MockChat {
            // If the user id is null, an empty string is used both as the sender id and in the
            // sender's ChatUser.
            val currentUser = UserHelper.getUser()
            return MockChat(
                from = currentUser.userId ?: "",
                to = withUser.userId,
                text = content,
                user = ChatUser(currentUser.userId ?: "", currentUser.nickname, currentUser.avatar, pendantImage = currentUser.pendantImage),
                messageType = "text"
            ).apply {
                // Set after construction because it is not a constructor parameter of ChatRecord.
                createdAtTime = DateTime.now()
                // Every factory in this class starts its record at sendState 1.
                sendState = 1
            }
        }

        // Stores the local file path as the image and records its dimensions in ImageOps.
        fun mockImageChat(localPath: String, withUser: ChatUser): MockChat {
            val currentUser = UserHelper.getUser()
            // The pair's first and second values are narrowed with toInt and passed to ImageOps in
            // that order.
            val size = AppUtil.getImageSize(localPath)
            return MockChat(
                from = currentUser.userId ?: "",
                to = withUser.userId,
                imageUrl = localPath,
                ops = ImageOps(size.first.toInt(), size.second.toInt()),
                user = ChatUser(currentUser.userId ?: "", currentUser.nickname, currentUser.avatar, pendantImage = currentUser.pendantImage),
                messageType = "image"
            ).apply {
                createdAtTime = DateTime.now()
                sendState = 1
            }
        }

        // Carries no text or image. The video URL travels only inside ChatContent.
        fun mockVideoChat(withUser: ChatUser, videoUrl: String): MockChat {
            val currentUser = UserHelper.getUser()
            return MockChat(
                from = currentUser.userId ?: "",
                to = withUser.userId,
                user = ChatUser(currentUser.userId ?: "", currentUser.nickname, currentUser.avatar, pendantImage = currentUser.pendantImage),
                messageType = "video",
                content = ChatContent(url = videoUrl)
            ).apply {
                createdAtTime = DateTime.now()
                sendState = 1
            }
        }

        // The URL and the duration both go into ChatContent, for example ChatContent(url, 12).
        fun mockAudioChat(withUser: ChatUser, audioUrl: String, duration: Int): MockChat {
            val currentUser = UserHelper.getUser()
            return MockChat(
                from = currentUser.userId ?: "",
                to = withUser.userId,
                user = ChatUser(currentUser.userId ?: "", currentUser.nickname, currentUser.avatar, pendantImage = currentUser.pendantImage),
                messageType = "audio",
                content = ChatContent(url = audioUrl, duration = duration)
            ).apply {
                createdAtTime = DateTime.now()
                sendState = 1
            }
        }
    }
}
