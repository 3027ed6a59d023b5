/*
 * Turns live-room notices and gift records into NComment entries so they can sit in one list with
 * viewer comments. Each function builds a fresh NComment, copies the user and puts display text
 * into a Content whose image list is empty.
 */
package com.brisazo.vision.vsnapp.live.room.converter

import com.brisazo.data.live.Content
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.ReceivedGift
import com.brisazo.data.live.SendGift
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

fun NLiveNotify.toComment(): NComment? {
    val comment = NComment()
    comment.event = event
    comment.user = user
    // Only follow, join, like and share get a localized tip. Any other event gets empty text, but
    // a comment is still returned, so the result is never null.
    val tip = when (event) {
        "follow" -> VisionApplication.instance.resources.getString(R.string.live_tip_follow)
        "join" -> VisionApplication.instance.resources.getString(R.string.live_tip_join)
        "like" -> VisionApplication.instance.resources.getString(R.string.live_tip_like)
        "share" -> VisionApplication.instance.resources.getString(R.string.live_tip_share)
        else -> ""
    }
    comment.content = Content(listOf(), tip, "")
    return comment
}

fun ReceivedGift.toComment(): NComment {
    val comment = NComment()
    comment.user = user
    // The last argument repeats the gift name and count on their own. If giftReceived is null,
    // Kotlin's string templates print null for both.
    comment.content = Content(listOf(),
            "在宝箱里发现${giftReceived?.name}x${giftReceived?.nums}",
            "",
            "${giftReceived?.name}x${giftReceived?.nums}")
    return comment
}

fun SendGift.toComment(): NComment {
    val comment = NComment()
    // targetType falls back to an empty string when either gift or its type is null.
    comment.targetType = gift?.type ?: ""
    comment.user = user
    comment.content = Content(listOf(),
            "给播主送${gift?.name} x ${gift?.nums}",
            "",
            "${gift?.name} x ${gift?.nums}")
    return comment
}

fun SendGift.toCommentV2(): NComment {
    val comment = NComment()
    comment.targetType = gift?.type ?: ""
    comment.user = user
    // This differs from toComment only in the wording of the message text.
    comment.content = Content(listOf(),
            "给作者赠送 ${gift?.name} x ${gift?.nums}",
            "",
            "${gift?.name} x ${gift?.nums}")
    return comment
}
