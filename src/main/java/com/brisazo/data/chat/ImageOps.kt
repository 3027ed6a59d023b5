/*
 * Holds image width and height, which SendChatParam's image messages carry alongside the URL.
 */
package com.brisazo.data.chat

class ImageOps(
        val imageWidth: Int,
        val imageHeight: Int
)
