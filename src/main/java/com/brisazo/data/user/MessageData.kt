/*
 * Models one user message as mutable nullable fields whose getters swap null for a default (empty
 * text, false, -1, "-1" or a fresh nested object), so readers never receive null from them. The
 * derived properties commentCover, content, jumpLink and isVideo compare targetType with the
 * companion constants to choose which target field to show. The nested classes are inner, so each
 * one needs an enclosing MessageData to be built.
 */
package com.brisazo.data.user

import com.brisazo.data.user.NewComment.Content

class MessageData {
    /**消息id**/
    var id: Int? = null
    /**消息类型**/
    var eventType: String? = null
        get() = field ?: ""
    /**用户特定入口目标类型**/
    var targetType: String? = null
        get() = field ?: ""
    /**用户特定入口目標Id**/
    var targetId: String? = null
        get() = field ?: "-1"
    var linkEnable: Boolean? = null
        get() = field ?: false
    var link: String? = null
        get() = field ?: ""
    var link2: String? = null
        get() = field ?: ""
    var userId: String? = null
        get() = field ?: ""
    var eventUserId: String? = null
        get() = field ?: ""
    var eventUser: EventUser? = null
        get() = field ?: EventUser()
    var target: Target? = null
        get() = field ?: Target()
    var event: Event? = null
        get() = field ?: Event()
    var eventId: Int? = null
        get() = field ?: -1
    /**是否为未读消息，true - 未读 *默认为false**/
    var unRead: Boolean? = null
        get() = field ?: false
    var isDeleted: Boolean? = null
        get() = field ?: false
    var isUGC: Boolean? = null
        get() = field ?: false
    var platform: String? = null
        get() = field ?: ""
    var createdAt: String? = null
        get() = field ?: ""
    var updatedAt: String? = null
        get() = field ?: ""

    /**获取回复消息来源的封面图（目前包含：视频、专栏）**/
    val commentCover: String?
        get() {
            // An unset targetType reads as "" and lands in else, which returns null. For video, an
            // unset image returns "" rather than null, but an article's cover can still be null.
            return when (targetType) {
                TARGET_VIDEO -> target?.image
                TARGET_ARTICLE -> target?.cover
                else -> null
            }
        }

    val content: String
        get() {
            // Posts, comment and unknown types show the target's nested content text, or "" when
            // either level is missing.
            return when (targetType) {
                TARGET_VIDEO -> target?.title ?: ""
                TARGET_ARTICLE -> target?.title ?: ""
                else -> target?.content?.text ?: ""
            }
        }

    val jumpLink: String?
        get() {
            // link2 takes priority whenever it holds non-blank text; for example, link2 = " "
            // falls back to link. Both getters default to "", so unset links give "".
            return if (link2.isNullOrBlank()) link else link2
        }

    val isVideo: Boolean get() = targetType == TARGET_VIDEO

    companion object {
        const val TARGET_POSTS = "posts"
        const val TARGET_ARTICLE = "article"
        const val TARGET_VIDEO = "video"
        const val TARGET_COMMENT = "comment"
    }

    /**
     * The eventUser getter builds a new instance from this MessageData when the field is unset,
     * and does not store it back.
     */
    inner class EventUser {
        var nickname: String? = null
            get() = field ?: ""
        var avatar: String? = null
            get() = field ?: ""
    }

    inner class Target {
        var isDeleted = false
        var isDel = false
        var status: String? = null
        var contentType: String? = null
        var title: String? = null
            get() = field ?: ""
        var auditComment: String? = null
            get() = field ?: ""
        var targetType: String? = null
        var lockReason: String? = null
        var remark: String? = null
        var isPublished: Boolean? = null
        var parentId: String? = null
        var videoId: Int? = null
        var subject: String? = null
        var cover: String? = null
        var content: Content? = null
        var videoInfo: VideoInfo? = null
        var image: String? = null
            get() = field ?: ""
        var reason: String? = null
        var highlightTexts: List<String>? = null
    }

    inner class VideoInfo {
        var title: String? = null
        var image: String? = null
    }

    inner class Event {
        var isDeleted = false
        var status: String? = null
        var content: Content? = null
            get() = field ?: Content()
    }
}
