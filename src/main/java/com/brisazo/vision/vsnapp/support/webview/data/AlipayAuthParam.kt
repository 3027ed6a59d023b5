package com.brisazo.vision.vsnapp.support.webview.data

/**
 * 支付宝认证AuthCode
 */
data class AlipayAuthParam(var alipayAuthCode: String? = "",
                           var success: Boolean = false,
                           var errorCode: Int = 0,
                           var errorMsg: String? = null)
