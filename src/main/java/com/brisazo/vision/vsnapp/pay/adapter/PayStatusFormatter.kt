/*
 * Maps a numeric payment status code to a Chinese display label, and returns an empty string for
 * any code not listed.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import com.brisazo.vision.vsnapp.pay.widght.PayCodes

/**
 * 描述: 枚举支付状态
 */
fun describeStatus(status: Int): String {
    return when (status) {
        PayCodes.unknownCode -> "待支付"
        PayCodes.firstCode -> "已支付"
        PayCodes.secondCode -> "已取消"
        PayCodes.fourthCode -> "已退款"
        PayCodes.thirdCode -> "已完成"
        else -> ""
    }
}
