/*
 * Pairs each kind of upload with its media category and the filename extension used for it.
 */
package com.brisazo.vision.vsnapp.support.upload

enum class FileType(val category: String, val extension: String) {
    IMAGE_JPG("image", ".jpg"),
    IMAGE_JPEG("image", ".jpeg"),
    IMAGE_PNG("image", ".png"),
    IMAGE_GIF("image", ".gif"),
    AUDIO("audio", ".mp3"),
    VIDEO("video", ".mp4")
}
