package com.brisazo.vision.vsnapp.utils

/**
 * Share links as the share sheet takes them.
 */
object ShareUrlUtils {

    /**
     * The link to share, trimmed; null when there is none (a blank link is not shared).
     */
    @JvmStatic
    fun wrapUrl(url: String?): String? = url?.trim()?.takeIf { it.isNotEmpty() }
}
