/*
 * Recognises URLs on the two media hosts checked by isDianboUrl and removes the auth_key value
 * from their query, so one media file keeps one URL when its key changes.
 */
package com.brisazo.vision.vsnapp.support.glide

import android.net.Uri

object AuthKeyUtils {
    fun hasAuthKey(url: String?): Boolean {
        return url != null && isDianboUrl(url) && url.contains("auth_key=")
    }

    fun isDianboUrl(url: String): Boolean {
        return url.startsWith("https://dev-media.company.example") || url.startsWith("https://media.company.example")
    }

    fun stripAuthKey(url: String): String {
        var url = url
        try {
            if (isDianboUrl(url) && url.contains("?")) {
                val uri = Uri.parse(url)
                val authKey = uri.getQueryParameter("auth_key")
                if (!authKey.isNullOrBlank()) {
                    // Only the text auth_key=value is removed, so the separator stays:
                    // ?a=1&auth_key=k becomes ?a=1&.
                    return url.replace("auth_key=$authKey", "")
                }
            }
        } catch (e: Exception) {
            return url
        }
        return url
    }
}
