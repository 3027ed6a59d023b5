/*
 * Holds a tag's optional name, image and applied content.
 */
package com.brisazo.data.today

data class TodayTagInfo(
    val tagName: String? = null,
    val image: String? = null,
    val applyContent: String? = null
)
