/*
 * Parsed configuration whose shape mirrors the JSON object with a wechat entry holding appId that
 * ConfigUtil reads.
 */
package com.belromex.nativeshare.lib

class ShareConfiguration(
        val wechat: Wechat
) {
    class Wechat(
            val appId: String
    )
}
