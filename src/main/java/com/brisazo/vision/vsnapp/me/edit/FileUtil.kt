package com.brisazo.vision.vsnapp.me.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * 上传前的图片格式处理：服务端只收 jpg、png、gif，其它格式（heic、webp 等）先转成 jpg。
 */
object FileUtil {

    private val acceptedMimeTypes = setOf("image/jpeg", "image/png", "image/gif")

    /**
     * True when the file decodes as an image of a format the upload does not take as it is. A file
     * that does not decode (missing, not an image) is left as it is.
     */
    fun needsConvert(path: String): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        val mimeType = options.outMimeType ?: return false
        return mimeType !in acceptedMimeTypes
    }

    /**
     * Writes the image as a jpg into the cache directory and returns the new path; the original
     * path when it can't be decoded or written.
     */
    fun convertToJpg(context: Context, path: String): String {
        val bitmap = BitmapFactory.decodeFile(path) ?: return path
        val target = File(context.cacheDir, File(path).nameWithoutExtension + "_converted.jpg")
        return try {
            target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            target.absolutePath
        } catch (e: Exception) {
            path
        } finally {
            bitmap.recycle()
        }
    }
}
