/*
 * Enumerates the failure kinds: audio, auth, upload, captions and video.
 */
package com.brisazo.elderwand.camera.support.upload.data

enum class ErrorType {

    AUDIO_FAILED,
    AUTH_FAILED,
    UPLOAD_FAILED,
    CAPTIONS_FAILED,
    VIDEO_FAILED

}
