/*
 * Describes one entry in a user's activity feed as a video list item, with the fixed itemType 11
 * and the data type userDynamics. The event body sits in context and the object it points to sits
 * in target. Most scalar getters return empty text, 0 or false in place of null.
 */
package com.brisazo.data.user

import com.brisazo.data.IVideoItem
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.square.NewTopic
import com.brisazo.data.video.ShortVideo

class UserDynamic : IVideoItem {

    override val itemType: Int
        get() = 11

    override val theDataType: String
        get() = "userDynamics"

    /**
     * The timestamp getter turns null into 0, so lastTime is never null.
     */
    override val lastTime: Long?
        get() = timestamp

    var id: Int? = null

    var context: DynamicContext? = null

    var target: Target? = null

    var eventType: String? = null
        get() = field ?: ""

    var eventId: String? = null
        get() = field ?: ""

    var timestamp: Long? = null
        get() = field ?: 0

    var avatar: String? = null
        get() = field ?: ""

    var nickname: String? = null
        get() = field ?: ""

    var userId: String? = null
        get() = field ?: ""

    var createdAt: String? = null
        get() = field ?: ""

    var updatedAt: String? = null
        get() = field ?: ""

    var jumpUrl: String? = null
        get() = field ?: ""

    var linkEnable: Boolean? = null
        get() = field ?: false

    var vipLevel: Int? = null
        get() = field ?: 0

    var pendantImage: String? = null
        get() = field ?: ""

    var vipType: Int? = null
        get() = field ?: 0

    /**
     * The four references are independent, and any of them may be null.
     */
    class Target(val user: AnchorInfo?, val video: ShortVideo?, val comment: NewComment?, val topic: NewTopic?)

    /**
     * Event body: text defaults to empty, while image URLs and sizes stay null when absent.
     */
    class DynamicContext {
        var imageurl: List<String>? = null
        var text: String = ""
        var width: List<Int>? = null
        var height: List<Int>? = null
    }
}
