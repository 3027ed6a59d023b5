/*
 * Mutable message content in which images, text and voice are required, while highlighting,
 * colours, alpha and type are optional styling.
 */
package com.brisazo.data.live

data class Content(
    var images: List<String>,
    var text: String,
    var voice: String,
    var highLight: String? = null,//格式json数组例如[{"highlightText":"","highlightColor":"","highlightType":1}]
    var textColor: String? = null,
    var bgColor: String? = null,
    var bgColorAlpha: Double? = null,
    var type: Int? = null,
)
