/*
 * Shared upload utilities: init builds the uploaders, devMode selects the video page, and
 * buildObjectKey names uploaded objects.
 */
package com.brisazo.vision.vsnapp.support.camera.uploader

import android.annotation.SuppressLint
import android.content.Context
import com.brisazo.vision.vsnapp.support.camera.upload.data.MediaType
import com.brisazo.visionapp.router.UserModule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 上传帮助类
 */
@SuppressLint("StaticFieldLeak")
object UploadHelper {

    private var devMode = false

    /**
     * Constructs one of each uploader with the given context; the instances are not stored here.
     */
    fun init(context: Context) {
        VideoUploader(context)
        VideoUploader2(context)
        ImageUploader(context)
    }

    fun setDevMode(dev: Boolean) {
        devMode = dev
    }

    fun videoUrl(videoId: String): String {
        val userId = UserModule.getModule().getUserName() ?: ""
        // Dev mode selects the development page; the user name, or an empty string if absent,
        // becomes authorId.
        return if (devMode) {
            "https://dev-h5.videoapp.example/video-wrapper/index.html#/video/$videoId?authorId=$userId"
        } else {
            "https://h5.videoapp.example/app-h5/index.html#/video/$videoId?authorId=$userId"
        }
    }

    fun buildObjectKey(type: MediaType): String {
        // Keys take the form type/yyyy/MM/dd/random-UUID.suffix, using the device's current date.
        val date = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(Date())
        return "${type.type}/$date/${UUID.randomUUID()}.${type.suffix}"
    }

}
