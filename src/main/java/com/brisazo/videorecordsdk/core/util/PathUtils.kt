package com.brisazo.videorecordsdk.core.util

import android.content.Context
import java.io.File

/**
 * The folders and files of recording and editing, under the app's own files. Folder paths end
 * with a separator.
 */
object PathUtils {
    private fun dir(context: Context, name: String): String {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(base, name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }

    /** Where recording and processing put their working files. */
    @JvmStatic
    fun getWorkDir(context: Context): String = dir(context, "videorecord")

    @JvmStatic
    fun getOutputPath(context: Context): String =
        dir(context, "videorecord/output") + "output_${System.currentTimeMillis()}.mp4"

    @JvmStatic
    fun getGeneratePath(context: Context): String =
        dir(context, "videorecord/generate") + "generate_${System.currentTimeMillis()}.mp4"

    @JvmStatic
    fun getBgmDir(context: Context): String = dir(context, "videorecord/bgm")

    @JvmStatic
    fun getDownloadDir(context: Context): String = dir(context, "videorecord/download")
}
