/*
 * Limits events to paths whose extension maps to FileType.VIDEO. Success becomes onVideoReady only
 * when the tag is a VideoFile2; any other tag is dropped.
 */
package com.brisazo.vision.vsnapp.support.upload

open class VideoUploadListener : UploadListener() {
    override fun accepts(key: String, filePath: String): Boolean {
        return isVideo(filePath)
    }

    fun isVideo(filePath: String): Boolean {
        return fileTypeOf(filePath) == FileType.VIDEO
    }

    open fun onVideoStart(key: String, filePath: String) {

    }

    open fun onVideoReady(key: String, filePath: String, videoFile: VideoFile2) {

    }

    final override fun onSuccess(key: String, filePath: String, tag: Any?) {
        if (tag is VideoFile2) {
            onVideoReady(key, filePath, tag)
        }
    }
}
