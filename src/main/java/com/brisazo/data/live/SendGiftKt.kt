/*
 * Turns sent and received gift events into NComment objects, copying the user and building Content
 * strings from the gift name and nums.
 */
package com.brisazo.data.live

fun SendGift.toNComment(): NComment {
    return NComment().apply {
        // Falls back to an empty targetType when the gift or its type is null.
        targetType = this@toNComment.gift?.type ?: ""
        this.user = this@toNComment.user
        content = Content(
                emptyList(),
                "给播主送${this@toNComment.gift?.name} x ${this@toNComment.gift?.nums}",
                "",
                "${this@toNComment.gift?.name} x ${this@toNComment.gift?.nums}"
        )
    }
}

/**
 * Unlike the sent case, targetType is left at NComment's default.
 */
fun ReceivedGift.toNComment(): NComment {
    return NComment().apply {
        this.user = this@toNComment.user
        content = Content(
                emptyList(),
                "在宝箱里发现${this@toNComment.giftReceived?.name}x${this@toNComment.giftReceived?.nums}",
                "",
                "${this@toNComment.giftReceived?.name}x${this@toNComment.giftReceived?.nums}"
        )
    }
}
