/*
 * Groups a categoryId and a sortBy string with a list of Tag values.
 */
package com.brisazo.data.community

data class VideoTags(
    var categoryId: Int,
    var sortBy: String,
    var tags: List<Tag>
)
