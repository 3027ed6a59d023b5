/*
 * Names the sources a video can come from; the enum also implements INoproguard.
 */
package com.brisazo.elderwand.camera.share

import com.belromex.appframework.INoproguard

/**
 * 视频来源
 */
enum class VideoFrom : INoproguard {
    CAMERA_QUOTATION,

    /**
     * 拍摄视频
     */
    CAMERA_RECORD,

    /**
     * 草稿箱
     */
    DRAFTS,

    PHOTO,

    PHOTO_NEW,

    PHOTO_PICTURE

}
