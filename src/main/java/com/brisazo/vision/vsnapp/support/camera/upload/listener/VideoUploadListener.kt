package com.brisazo.vision.vsnapp.support.camera.upload.listener

import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.vision.vsnapp.support.camera.upload.data.MediaType
import com.brisazo.vision.vsnapp.support.camera.uploader.resolveMediaType

/**
 * Hears the video uploads: only video paths pass; the uploaded file comes as [VideoFile], then,
 * once the server has made the video, its [VideoInfo].
 */
abstract class VideoUploadListener : UploadListener() {

    override fun accept(key: String, filePath: String): Boolean =
            resolveMediaType(filePath) == MediaType.VIDEO

    open fun onVideoFile(key: String, filePath: String, videoFile: VideoFile) {}

    open fun onVideoInfo(key: String, filePath: String, videoFile: VideoFile, videoInfo: VideoInfo) {}

    final override fun onFileDone(key: String, filePath: String, file: Any) {
        if (file is VideoFile) {
            onVideoFile(key, filePath, file)
        }
    }
}
