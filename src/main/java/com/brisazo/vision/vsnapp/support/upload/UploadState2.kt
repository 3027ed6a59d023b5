package com.brisazo.vision.vsnapp.support.upload

/**
 * 用来标识上传状态
 *
 */
enum class UploadState2 {
    /**
     * Reordering these constants changes their ordinals.
     */
    NONE,//默认状态
    INIT,//配置状态
    START,//上传状态
    STOP,//停止状态
}
