/*
 * Shared WeChat login settings; stateCode is mutable, object-wide state.
 */
package com.brisazo.vision.vsnapp.support.config

object WeChatConstants {
    val appId = "YOUR_WECHAT_APP_ID"
    val scope = "snsapi_userinfo"
    val appTag = "VSNApp"
    var stateCode = 0
}
