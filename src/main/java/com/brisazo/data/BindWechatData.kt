/*
 * WeChat binding result: status plus failure reason and message.
 */
package com.brisazo.data

class BindWechatData(val status: Int? = null, val failReason: String? = null, val failMessage: String? = null) {

    companion object {

        // 用户已绑定微信
        const val REASON_USER_HAS_BINDED_WECHAT = "USER_HAS_BINDED_WECHAT"
    }

    fun success(): Boolean {
        // Only status 1 succeeds; null or other values fail.
        return status == 1
    }
}
