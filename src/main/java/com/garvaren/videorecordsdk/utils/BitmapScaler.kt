package com.garvaren.videorecordsdk.utils

import android.graphics.Bitmap

/**
 * Scales a bitmap to the given size; a missing size keeps the bitmap as it is.
 */
object BitmapScaler {
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (width <= 0 || height <= 0 || (bitmap.width == width && bitmap.height == height)) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
