package com.brisazo.vision.vsnapp.me.edit

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * 把相册/相机返回的 Uri 转成可直接解码的文件路径。
 * A file uri gives its path; a content uri gives the media DATA column when the provider has one,
 * otherwise its content is copied into the cache directory and that copy's path is returned.
 */
object ImagePathResolver {

    fun resolvePath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        val dataPath = runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        }.getOrNull()
        if (!dataPath.isNullOrEmpty() && File(dataPath).exists()) {
            return dataPath
        }
        return runCatching {
            val target = File(context.cacheDir, "clip_source_image")
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.absolutePath
        }.getOrNull()
    }
}
