/*
 * Holds a push payload parsed from JSON, with display fields in Body and routing and media fields
 * in Extra. Three helpers turn Body's string flags into booleans.
 */
package com.brisazo.vision.vsnapp.support.getui

import com.brisazo.vision.vsnapp.INoproguard

class GetuiMessage : INoproguard {
    inner class Extra : INoproguard {
        var badge: Int = 0
        var jump: String? = null
        var mediaType: Int = 0
        var mediaUrl: String? = null
        var eventType: String? = ""  //用于事件埋点
        var showOnline: Boolean? = false  // 为 true 时总是下发通知

    }

    inner class Body : INoproguard {
        var afterOpen: String? = null
        var playLights: String? = null
        var playSound: String? = null
        var playVibrate: String? = null
        var sound: String? = null
        var text: String? = null
        var ticker: String? = null
        var title: String? = null
    }

    var body: Body? = null
    var displayType: String? = null
    var extra: Extra? = null

    /**
     * Returns true only when the field is exactly "true"; a null body, a null field or other text
     * such as "TRUE" gives false, and the lights and vibrate helpers below work the same way.
     */
    fun isPlaySound(): Boolean {
        val body = this.body
        return body?.playSound.equals("true")
    }

    fun isPlayLights(): Boolean {
        val body = this.body
        return body?.playLights.equals("true")
    }

    fun isPlayVibrate(): Boolean {
        val body = this.body
        return body?.playVibrate.equals("true")
    }
}
