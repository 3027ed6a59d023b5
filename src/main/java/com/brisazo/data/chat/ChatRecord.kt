/*
 * Models one chat message with its two parties, its payload fields and its upload state. The type
 * string is checked against the TYPE_ constants, and the payload fields that are filled in decide
 * which is-method reports the message kind. sendState takes the LOAD_STATE_ values, and totalSize
 * with uploadedSize feed getProgress while a message is sending. The creation time is parsed from
 * createdAt on first use and then cached.
 */
package com.brisazo.data.chat

import com.brisazo.data.user.IReportData
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

const val TYPE_TEXT = "text"
const val TYPE_IMAGE = "image"
const val TYPE_AUDIO = "audio"
const val TYPE_VIDEO = "video"
const val TYPE_LINK = "link"

//发送状态
const val LOAD_STATE_SENT = 0
const val LOAD_STATE_SENDING = 1
const val LOAD_STATE_FAILED = 2


open class ChatRecord(
    val from: String,
    val to: String,
    val text: String? = null,
    val image: String? = null,
    val createdAt: String? = null,
    val imageOps: ImageOps? = null,
    var user: ChatUser? = null,
    var type: String? = null,
    val link: String? = null,
    val linkTitle: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val cover: String? = null,
    val linkType: LinkType? = null,
    val pdfOssLink: String? = null,
    val content: ChatContent? = null,
    var id: Int? = null
) : IChatItem, IReportData {
    /**
     * A missing id yields an empty string rather than the text null.
     */
    override val reportId: String
        get() = if (id != null) {
            id.toString()
        } else {
            ""
        }

    override val reportType: String
        get() = "chat"
    private var createdAtTimeCache: DateTime? = null
    /**
     * The first read parses createdAt and converts it to the Asia/Shanghai zone. A null or
     * unparseable value falls back to the current time, and that time is cached too, so later
     * reads return the same instant. The setter replaces the cache directly.
     */
    var createdAtTime: DateTime
        get() {
            val cache = createdAtTimeCache
            if (cache != null) {
                return cache
            }
            val newTime = if (createdAt == null) DateTime.now() else try {
                DateTime.parse(createdAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } catch (e: Exception) {
                DateTime.now()
            }
            createdAtTimeCache = newTime
            return newTime
        }
        set(dateTime) {
            createdAtTimeCache = dateTime
        }

    //上传过程中，用于计算进度
    var totalSize: Long? = null
    var uploadedSize: Long? = null

    var sendState: Int = LOAD_STATE_SENT


    /**
     * Zero when there is no content or no duration.
     */
    val audioLength: Int
        get() = if (content?.duration != null) content.duration else 0

    fun isText(): Boolean {
        return type == TYPE_TEXT
    }

    fun isImage(): Boolean {
        return type == TYPE_IMAGE && !image.isNullOrBlank()
    }

    fun isAudio(): Boolean {
        return type == TYPE_AUDIO && !content?.url.isNullOrBlank()
    }

    fun isVideo(): Boolean {
        return type == TYPE_VIDEO && !content?.url.isNullOrBlank()
    }

    /**
     * Needs a non-blank title. A link with a blank title counts as a pure link instead, and a PDF
     * link type goes to isPdf.
     */
    fun isLink(): Boolean {
        return type == TYPE_LINK && linkType != LinkType.PDF && !link.isNullOrBlank() && !title.isNullOrBlank()
    }

    fun isPureLink(): Boolean {
        return type == TYPE_LINK && !link.isNullOrBlank() && title.isNullOrBlank()
    }

    fun isPdf(): Boolean {
        return type == TYPE_LINK && linkType == LinkType.PDF && !link.isNullOrBlank() && !title.isNullOrBlank()
    }

    fun isSending(): Boolean {
        return sendState == LOAD_STATE_SENDING
    }

    fun isFailed(): Boolean {
        return sendState == LOAD_STATE_FAILED
    }

    fun isSent(): Boolean {
        return sendState == LOAD_STATE_SENT
    }

    /**
     * A missing or zero total gives null, which avoids dividing by zero. For example, 250 of 1000
     * bytes uploaded gives 25.0.
     */
    fun getProgress(): Double? {
        val total = totalSize ?: 0L
        val uploaded = uploadedSize ?: 0L
        return if (total == 0L) null else (uploaded.toDouble() / total) * 100
    }

    fun getVideoCover(): String? {
        return content?.image
    }

    fun getVideoUrl(): String? {
        return content?.url
    }

    /**
     * The height arrives as a string. A non-integer value such as 720.5 makes toInt throw, and the
     * method then returns null.
     */
    fun getVideoHeight(): Int? {
        return try {
            content?.height?.toInt()
        } catch (e: Exception) {
            null
        }
    }

    fun getVideoWidth(): Int? {
        return try {
            content?.width?.toInt()
        } catch (e: Exception) {
            null
        }
    }
}
