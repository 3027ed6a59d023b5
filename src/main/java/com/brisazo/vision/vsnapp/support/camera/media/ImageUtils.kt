package com.brisazo.vision.vsnapp.support.camera.media

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Bitmap steps for a video cover: scale, centre crop to the cover's ratio, shrink to a byte
 * budget and save as JPEG. Each step returns its input unchanged when there is nothing to do.
 */
object ImageUtils {

    private const val MAX_COVER_WIDTH = 1080

    /**
     * Scales the bitmap down so that, once cropped to widthToHeight, it is at most 1080 px wide.
     */
    fun scaleBitmap(bitmap: Bitmap, widthToHeight: Double): Bitmap {
        if (widthToHeight <= 0) return bitmap
        val croppedWidth = min(bitmap.width.toDouble(), bitmap.height * widthToHeight)
        if (croppedWidth <= MAX_COVER_WIDTH) return bitmap
        val scale = MAX_COVER_WIDTH / croppedWidth
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Crops the middle of the bitmap to the ratio heightToWidth (height = width * heightToWidth).
     */
    fun cropBitmap(bitmap: Bitmap, heightToWidth: Double): Bitmap {
        if (heightToWidth <= 0) return bitmap
        var width = bitmap.width
        var height = (width * heightToWidth).toInt()
        if (height > bitmap.height) {
            height = bitmap.height
            width = (height / heightToWidth).toInt()
        }
        width = width.coerceIn(1, bitmap.width)
        height = height.coerceIn(1, bitmap.height)
        if (width == bitmap.width && height == bitmap.height) return bitmap
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }

    /**
     * Shrinks the bitmap until its pixel memory fits maxBytes.
     */
    fun compressBitmap(bitmap: Bitmap, maxBytes: Long): Bitmap {
        val bytes = bitmap.byteCount.toLong()
        if (maxBytes <= 0 || bytes <= maxBytes) return bitmap
        val scale = sqrt(maxBytes.toDouble() / bytes)
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Writes the bitmap to file as JPEG and returns the file's path.
     */
    fun saveBitmap(bitmap: Bitmap, file: File): String {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
