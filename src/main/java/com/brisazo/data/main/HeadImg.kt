/*
 * Stores an image url together with its width and height.
 */
package com.brisazo.data.main

class HeadImg(
        val url: String?,
        val width: Int,
        val height: Int
) {
}
