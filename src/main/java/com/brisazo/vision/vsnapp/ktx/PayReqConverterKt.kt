/*
 * Builds a WeChat pay request from the server's payment fields, or returns an empty request when
 * none is given.
 */
package com.brisazo.vision.vsnapp.ktx

import com.brisazo.data.pay.PayWxReq
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * Convert PayWxReq to pay.PayReq
 */
fun PayWxReq?.toPayReq(): PayReq {
    if (this != null) {
        return PayReq().apply {
            this.appId = this@toPayReq.appid
            this.partnerId = this@toPayReq.partnerid
            this.prepayId = this@toPayReq.prepayid
            this.nonceStr = this@toPayReq.noncestr
            this.timeStamp = this@toPayReq.timestamp
            // This value is fixed and not taken from the server data.
            this.packageValue = "Sign=WXPay"
            this.sign = this@toPayReq.sign
        }
    } else {
        return PayReq()
    }
}
