/*
 * Image and jump URL strings for one large-image ad, both nullable.
 */
package com.brisazo.data.topic

class LargeImageItem(
    val image: String? = null,
    val jumpUrl: String? = null
)
