package com.brisazo.vision.vsnapp.support.camera.upload.listener

import com.brisazo.elderwand.camera.support.upload.data.ErrorType

/**
 * Hears an uploader's files: start, progress, the uploaded file, errors. By default a listener
 * accepts every key and path and every hook does nothing.
 */
abstract class UploadListener {

    open fun accept(key: String, filePath: String): Boolean = true

    open fun onStart(key: String, filePath: String) {}

    open fun onProgress(key: String, filePath: String, uploaded: Long, total: Long) {}

    /** [message] is the file path when one is known; [data] the file the error belongs to. */
    open fun onError(key: String, errorType: ErrorType, message: String?, data: Any?) {}

    /** The uploaded file as the uploader made it (an image file or a video file). */
    open fun onFileDone(key: String, filePath: String, file: Any) {}
}
