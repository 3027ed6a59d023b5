package com.brisazo.vision.vsnapp.support.camera.uploader

import com.brisazo.vision.vsnapp.support.camera.upload.data.MediaType

/**
 * Returns null when there is no dot; the suffix keeps its dot, e.g. ".JPG" matches ".jpg" ignoring
 * case.
 */
fun resolveMediaType(filePath: String): MediaType? {
    val i = filePath.lastIndexOf(".")
    if (i == -1) {
        return null
    }
    val suffix = filePath.substring(i)
    return MediaType.values().find { it.suffix.equals(suffix, ignoreCase = true) }
}
