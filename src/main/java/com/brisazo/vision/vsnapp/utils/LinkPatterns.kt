package com.brisazo.vision.vsnapp.utils

import java.util.regex.Pattern

object LinkPatterns {

    val urlPattern: Pattern = Pattern.compile("(https|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")
    /**
     * The link ends at the first whitespace or CJK ideograph.
     */
    val brisazoPattern: Pattern = Pattern.compile("brisazo://[^\\s\\u4e00-\\u9fa5]+")

    /**
     * 图片url
     */
    val imagePattern: Pattern = Pattern.compile("(http(s?):)([/|.|\\w|\\s|-])*\\.(?:gif|jpeg|png|jpg|GIF|JPEG|PNG|JPG)(\\?.*)?")
    val imgTagPattern: Pattern = Pattern.compile("<img [^>]*src=['\"](([^'\"]+)[^>]*)['\"](\\s)*/?(\\s)*>")

    /**
     * @ 符号后加一个空格分割 的字符串
     */
    val mentionPattern = Pattern.compile("(@[^@]+\\s)")


    fun isUrl(url: String) =
        if (url.isNullOrBlank() || url.trim().isBlank()) {
            false
        } else {
            imagePattern.matcher(url).matches()
        }
}
