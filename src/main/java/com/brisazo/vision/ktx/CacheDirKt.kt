/*
 * Saves input streams and files into shared media storage and gives a cache folder for pictures.
 * On Android Q and later, content goes through insertMediaAndWrite, which adds a MediaStore row
 * and writes into it. Below Q, the public directory is written to directly. savePdfFile calls
 * saveFileToDownload, which calls saveFile, which calls insertMediaAndWrite. savePhotoFile either
 * calls saveFile or writes the file itself and then registers it with insertMediaRecord.
 */
package com.brisazo.vision.ktx

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresPermission
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * @return : Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED 则为sdcard/Android/data/<包名>/cache/pictures
 * 反之则为内部存储 data/data/<包名>/cache/pictures
 */
fun getPicturesDir(context: Context): File {
    // The external cache is used only when external storage is mounted, and only if
    // externalCacheDir is non-null; otherwise it falls back to the internal cacheDir. For example,
    // when mounted, the result is "<external cache>/pictures".
    val cachePath = ((if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        context.externalCacheDir
    } else {
        null
    }) ?: context.cacheDir)!!.absolutePath + File.separator + "pictures"
    val file = File(cachePath)
    // The folder is created on the first call; later calls find it and reuse it.
    if (!file.exists()) {
        file.mkdirs()
    }
    return file
}

@Throws(FileNotFoundException::class)
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun InputStream.saveFile(context: Context, dirName: String, fileName: String, mimeType: String): Uri? = insertMediaAndWrite(context, dirName, fileName, mimeType) {
    // copyTo reads this stream to its end without closing it; the output stream is closed by the
    // use block in insertMediaAndWrite.
    copyTo(it)
}

@Throws(FileNotFoundException::class)
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun InputStream.saveFileToDownload(context: Context, dirName: String, fileName: String, mimeType: String): Uri? {
    // Video, audio and image types all return null, as does a blank name, so only other types
    // reach Downloads. For example, "application/pdf" passes and "image/png" returns null.
    if (mimeType.startsWith("video/", true)) {
        return null
    }
    if (mimeType.startsWith("audio/", true)) {
        return null
    }
    if (mimeType.startsWith("image/", true)) {
        return null
    }
    if (fileName.isBlank()) {
        return null
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val newDir = "${Environment.DIRECTORY_DOWNLOADS}${File.separator}${dirName}"
        this.saveFile(context, newDir, fileName, mimeType)
    } else {
        val dirFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirName)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val file = File(dirFile, fileName)
        // FileOutputStream overwrites any existing file of the same name, and throws
        // FileNotFoundException if the file can't be opened.
        FileOutputStream(file).use {
            this.copyTo(it)
        }
        Uri.fromFile(file)
    }
}


/**
 * fileName为空时以UUID生成.pdf文件名
 *
 */
@Throws(FileNotFoundException::class)
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun InputStream.savePdfFile(
    context: Context,
    fileName: String?
): Uri? {
    // A null or blank name becomes a random UUID with ".pdf" appended.
    val fileName2 = if (fileName.isNullOrBlank()) {
        "${UUID.randomUUID()}.pdf"
    } else {
        fileName
    }
    // The PDF is stored in a "pdf" subfolder under a folder named by the app label inside
    // Downloads.
    return this.saveFileToDownload(
        context,
        "${
            context.applicationInfo.loadLabel(context.packageManager)
        }${File.separator}pdf", fileName2, "application/pdf"
    )
}


/**
 * fileName为空时以UUID生成文件名，gif类型生成.gif文件，其余为.jpg
 *
 */
@Throws(FileNotFoundException::class)
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun InputStream.savePhotoFile(
    context: Context,
    fileName: String? = null,
    mimeType: String = "image/jpeg"
): Uri? {
    // Non-image types return null before anything is written.
    if (!mimeType.startsWith("image/", true)) {
        return null
    }
    val fileName2 = if (fileName.isNullOrBlank()) {
        // Only gif is special-cased: a null name with "image/gif" gives "<uuid>.gif", while
        // "image/png" gives "<uuid>.jpg".
        UUID.randomUUID().toString() + if (mimeType.contains("/gif", true)) ".gif" else ".jpg"
    } else {
        fileName
    }
    val appName = "${context.applicationInfo.loadLabel(context.packageManager)}"
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val dir = "${Environment.DIRECTORY_PICTURES}${File.separator}$appName"
        this.saveFile(context, dir, fileName2, mimeType)
    } else {
        val dirFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val file = File(dirFile, fileName2)
        FileOutputStream(file).use {
            this.copyTo(it)
        }
        // Below Q, the file is written first and then registered, with a scan broadcast, so it
        // appears in the gallery.
        file.insertMediaRecord(context, mimeType)

    }
}

/**
 * The MIME type is always recorded as image/jpeg, whatever the file holds.
 */
fun File.savePictureToGallery(context: Context, appendBroadcast: Boolean): Uri? {
    return insertMediaRecord(context, "image/jpeg", appendBroadcast)
}

/**
 * Builds the row from the file's own name, size, path and time. DATE_ADDED is in seconds: a
 * lastModified of 1700000000123 ms is stored as 1700000000.
 */
private fun File.insertMediaRecord(
    context: Context,
    mimeType: String,
    appendBroadcast: Boolean = true
): Uri? {
    val contentValue = ContentValues()
    contentValue.put(MediaStore.MediaColumns.TITLE, name)
    contentValue.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
    contentValue.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
    contentValue.put(MediaStore.MediaColumns.DATE_ADDED, this.lastModified() / 1000)
    contentValue.put(MediaStore.MediaColumns.DATA, absolutePath)
    contentValue.put(MediaStore.MediaColumns.SIZE, length())
    // The table is chosen by MIME prefix; any other type goes to the generic files table on the
    // "external" volume.
    val uri = if (mimeType.startsWith("video/", true)) {
        context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValue
        )
    } else if (mimeType.startsWith("audio/", true)) {
        context.contentResolver.insert(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValue
        )
    } else if (mimeType.startsWith("image/", true)) {
        context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValue
        )
    } else {
        context.contentResolver.insert(
            MediaStore.Files.getContentUri("external"), contentValue
        )
    }
    // The scan broadcast is sent only when the insert returned a Uri.
    if (appendBroadcast && uri != null) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }
    return uri
}

/**
 * Inserts a row, passes its output stream to fn, and on Q and later clears the pending flag at the
 * end. Returns null on failure, except that FileNotFoundException is rethrown.
 */
@Throws(FileNotFoundException::class)
fun insertMediaAndWrite(
    context: Context,
    dirName: String,
    fileName: String,
    mimeType: String,
    fn: (os: OutputStream) -> Unit
): Uri? {
    var result: Uri? = null
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // RELATIVE_PATH and IS_PENDING are set only on Q and later; while IS_PENDING is 1, other
        // apps don't see the item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, dirName)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
    }
    try {
        // Image, video and audio go to their own tables. Other types go to the files table on
        // "external_primary" on Q and later, or "external" below it.
        result = when {
            mimeType.startsWith("image/", true) -> {
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            }

            mimeType.startsWith("video/", true) -> {
                context.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            }

            mimeType.startsWith("audio/", true) -> {
                context.contentResolver.insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                context.contentResolver.insert(MediaStore.Files.getContentUri("external_primary"), contentValues)
            }

            else -> {
                context.contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues)
            }
        }
        // A null insert result makes result!! throw, which the catch below handles. The use block
        // closes the stream even if fn throws.
        context.contentResolver.openOutputStream(result!!, "w").use {
            fn(it!!)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // On any failure, the inserted row is deleted so no half-written or pending entry is left
        // behind. The delete happens before FileNotFoundException is rethrown.
        result?.run {
            context.contentResolver.delete(this, null, null)
        }
        if (e is FileNotFoundException) {
            throw e
        }
        result = null
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (result != null) {
            // The same ContentValues are cleared first, so the update changes only IS_PENDING and
            // doesn't resend the name or path.
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(result, contentValues, null, null)
        }
    }
    return result
}
