package com.brisazo.vision.vsnapp.support.camera.uploader

import com.brisazo.vision.vsnapp.support.camera.upload.data.MediaType

/**
 * Returns null when there is no dot; the suffix after the dot is matched ignoring case, e.g.
 * "JPG" matches "jpg".
 */
fun resolveMediaType(filePath: String): MediaType? {
    val i = filePath.lastIndexOf(".")
    if (i == -1) {
        return null
    }
    val suffix = filePath.substring(i + 1)
    return MediaType.values().find { it.suffix.equals(suffix, ignoreCase = true) }
}
