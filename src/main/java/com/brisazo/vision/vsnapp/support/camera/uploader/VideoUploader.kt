/*
 * Video uploader that adds only a string-to-boolean map and an upload state starting at NONE to
 * UploadNotifier.
 */
package com.brisazo.vision.vsnapp.support.camera.uploader

import android.content.Context
import com.brisazo.elderwand.camera.support.upload.data.UploadState

/**
 * 录像上传器
 */
internal class VideoUploader(context: Context,release: Boolean = true) : UploadNotifier() {

    private var listeners = mutableMapOf<String,Boolean>()

    //初始化状态
    private var state = UploadState.NONE

}
