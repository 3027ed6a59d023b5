/*
 * Writes bitmaps as JPEG to files or streams, optionally shrinking them under a byte limit.
 * saveToGallery and saveToCacheDir choose the destination and call saveBitmapToFile, which opens
 * the file and passes it to saveBitmapToOutputStream. On Android 10 and later, the gallery path
 * writes through the stream that insertMediaAndWrite supplies instead. saveBitmapToOutputStream
 * either compresses at full quality or copies in the buffer built by compressBitmapToOutputStream.
 * The outer functions report failure as null or false rather than throwing.
 */
package com.brisazo.vision.ktx

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.annotation.RequiresPermission

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

/**
 * RequiresPermission android.permission.WRITE_EXTERNAL_STORAGE
 */
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun Bitmap.saveToGallery(context: Context, compressSize: Long? = null, notifyGallery: Boolean = true): Uri? {
    return try {
        // The album folder is named after the app's label.
        val title = context.applicationInfo.loadLabel(context.packageManager).toString()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            insertMediaAndWrite(context, Environment.DIRECTORY_PICTURES + File.separator + title, "", "image/jpeg") {
                // A failed write throws, so the half-written row is deleted and null is returned.
                if (!saveBitmapToOutputStream(it, compressSize)) throw IOException("image not written")
            }
        else {
            // Mounted external storage gets a subfolder of the public Pictures directory;
            // otherwise the image goes to a pictures folder in internal app storage.
            val file = when (Environment.getExternalStorageState()) {
                Environment.MEDIA_MOUNTED,
                -> File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), title)
                else -> File(context.filesDir.absolutePath + File.separator + "pictures")
            }
            if (!file.exists()) file.mkdirs()
            // A random UUID name keeps repeated saves from overwriting each other.
            val imageFile = File(file, UUID.randomUUID().toString() + ".jpg")
            // This return leaves the whole function with null and skips the gallery step.
            if (!this.saveBitmapToFile(imageFile, compressSize)) return null
            imageFile.savePictureToGallery(context, notifyGallery)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Bitmap.saveToCacheDir(context: Context, compressSize: Long? = null): File? {
    return try {
        val target = getPicturesDir(context)
        val file = File(target, UUID.randomUUID().toString() + ".jpg")
        if (!this.saveBitmapToFile(file, compressSize)) return null
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Bitmap.saveBitmapToFile(targetFile: File, compressSize: Long? = null, compressFormat: CompressFormat = CompressFormat.JPEG): Boolean {
    var out: FileOutputStream? = null
    return try {
        // Any Throwable raised while opening or writing, errors included, gives false.
        out = FileOutputStream(targetFile)
        this.saveBitmapToOutputStream(out, compressSize, compressFormat)
    } catch (t: Throwable) {
        t.printStackTrace()
        false
    } finally {
        // Runs on both success and failure; a close error is only printed and does not change the
        // result.
        try {
            out?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun Bitmap.saveBitmapToOutputStream(outputStream: OutputStream, compressSize: Long? = null, compressFormat: CompressFormat = CompressFormat.JPEG): Boolean {
    // Only FileNotFoundException and IOException are caught here; any other exception reaches the
    // caller.
    return try {
        // A missing or non-positive limit means full quality 100 with no size check.
        if (compressSize == null || compressSize <= 0) {
            if (!this.compress(compressFormat, 100, outputStream)) return false
        } else {
            // Passing false keeps the receiver bitmap usable after saving. The buffered bytes are
            // then copied to the caller's stream.
            this.compressBitmapToOutputStream(compressSize, compressFormat, false).use {
                it.writeTo(outputStream)
                it.flush()
            }
        }
        outputStream.flush()
        true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/**
 * Example with maxSize 100000: if quality 100 gives 300000 bytes, the loop retries at 90, 80 and
 * so on, down to 10 at most. If quality 10 is still too large, one last pass runs at quality 1,
 * and that result is returned even if it still exceeds the limit.
 */
fun Bitmap.compressBitmapToOutputStream(maxSize: Long, format: CompressFormat, recycle: Boolean): ByteArrayOutputStream {
    val out = ByteArrayOutputStream()
    var quality = 100
    compress(format, quality, out)
    // lower the quality in steps of 10 until the output fits, falling back to quality 1
    while (out.toByteArray().size > maxSize) {
        if (quality <= 10) {
            break
        }
        out.reset()
        quality -= 10
        compress(format, quality, out)
    }
    if (out.toByteArray().size > maxSize) {
        out.reset()
        compress(format, 1, out)
    }
    // Recycles only when asked, and never a bitmap that is already recycled.
    if (recycle && !isRecycled) {
        recycle()
    }
    return out
}
