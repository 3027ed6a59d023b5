/*
 * Two share targets, each carrying a label equal to its constant name.
 */
package com.belromex.nativeshare.lib

enum class ShareChannel(private val label: String) {
    Wechat("Wechat"),
    WechatMoments("WechatMoments");

    fun getLabel(): String {
        return label
    }
}
