/*
 * Maps a path's suffix after its last dot, case-insensitively, to a FileType, or returns null.
 */
package com.brisazo.vision.vsnapp.support.upload

fun fileTypeOf(filePath: String): FileType? {
    val index = filePath.lastIndexOf(".")
    if (index != -1) {
        val ext = filePath.substring(index)
        return FileType.values().find { it.extension.equals(ext, true) }
    }
    return null
}
