package com.brisazo.vision.vsnapp.support.upload

/**
 * UPLOAD_FAILED covers the whole flow; the others name the step that failed.
 */
enum class UploadFailure {
    //音频上传失败
    AUDIO_FAILED,

    //token获取失败
    AUTH_FAILED,

    //整个流程上传失败
    UPLOAD_FAILED,
    //闭段字幕上传失败
    CAPTIONS_FAILED,
    //视频上传失败
    VIDEO_FAILED
}
