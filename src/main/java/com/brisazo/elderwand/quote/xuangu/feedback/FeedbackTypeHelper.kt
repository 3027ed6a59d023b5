/*
 * Maps a possibly null home type to its request value, defaulting to 0.
 */
@file:JvmName("FeedbackTypeHelper")

package com.brisazo.elderwand.quote.xuangu.feedback

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType

fun getTypeValue(type: XuanGuHomeType?): Int {
    return type?.value ?: 0
}
