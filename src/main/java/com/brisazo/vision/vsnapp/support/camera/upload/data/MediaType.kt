package com.brisazo.vision.vsnapp.support.camera.upload.data

/**
 * The media an upload carries: [type] is the folder of its object key, [suffix] its file suffix
 * (without the dot).
 */
enum class MediaType(val type: String, val suffix: String) {
    VIDEO("video", "mp4"),
    JPG("image", "jpg"),
    JPEG("image", "jpeg"),
    PNG("image", "png"),
    GIF("image", "gif");

    fun isImage(): Boolean = type == "image"
}
