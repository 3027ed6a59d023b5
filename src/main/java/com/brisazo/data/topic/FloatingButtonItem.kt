/*
 * Link and image pair that counts as empty if either is null or empty.
 */
package com.brisazo.data.topic

class FloatingButtonItem(
    val jumpUrl: String? = null,
    val buttonImage: String? = null
) {

    fun isEmpty() = jumpUrl.isNullOrEmpty() || buttonImage.isNullOrEmpty()
}
