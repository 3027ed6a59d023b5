/*
 * Saves a Base64 image, bare or as a data:image URI, to the photo album. Decoding and saving run
 * in the background, and the outcome comes back as true or false through an optional callback on
 * the main thread.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.annotation.RequiresPermission
import com.brisazo.vision.ktx.runInBackground
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.ktx.saveToAlbum

object ImageSaver {

    /**
     * 保存base64图片
     *
     * @param context Context
     * @param imageBase64 String
     * @param callback ((Boolean) -> Unit)?
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveBase64Image(context: Context, imageBase64: String, callback: ((Boolean) -> Unit)?) {
        // The try only guards scheduling; bad Base64 or an undecodable image is reported as
        // false from inside the background block.
        try {
            runInBackground {
                // A blank input is rejected before any decoding and reports false.
                if (imageBase64.isBlank()) {
                    runOnMainThread {
                        callback?.invoke(false)
                    }
                    return@runInBackground
                }

                // For a data URI the payload after the first comma is used. For example,
                // "data:image/png;base64,QUJD" gives "QUJD".
                val base64 = if (imageBase64.startsWith("data:image")) {
                    imageBase64.split(",")[1]
                } else imageBase64

                val bytes = try {
                    Base64.decode(base64, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    runOnMainThread {
                        callback?.invoke(false)
                    }
                    return@runInBackground
                }

                // decodeByteArray returns null for bytes that are not an image, and that case
                // reports false.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: run {
                    runOnMainThread {
                        callback?.invoke(false)
                    }
                    return@runInBackground
                }
                //保存图片到相册
                bitmap.saveToAlbum(context)
                // The bitmap is recycled once saved to free its pixel memory. It is not used after
                // this point.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }

                runOnMainThread {
                    (callback?.invoke(true))
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This path calls the callback on the calling thread rather than posting it to the
            // main thread.
            callback?.invoke(false)
        }
    }
}
