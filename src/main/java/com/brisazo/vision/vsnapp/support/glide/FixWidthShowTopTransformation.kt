/*
 * Fills an outWidth by outHeight bitmap with the top of the source, scaled by the width ratio so
 * the aspect ratio holds; rows below the visible height are cut off. Like FitWidthTransformation,
 * it draws into a pooled RGB_565 bitmap and keys Glide's caches on a fixed ID string.
 */
package com.brisazo.vision.vsnapp.support.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class FixWidthShowTopTransformation : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // Returns the input unchanged when no positive width is requested or the source is empty.
        if (outWidth <= 0 || toTransform.width == 0 || toTransform.height == 0) {
            return toTransform
        }

        val originalRatio = outWidth / (toTransform.width * 1f)

        if (originalRatio == 0f) return toTransform

        // Unlike the fit-width variant, the height is taken as requested. For a 200x1000 source
        // with outWidth 400 and outHeight 600, the ratio is 2 and the top 300 source rows fill the
        // 400x600 result.
        val newHeight = outHeight
        var targetBitmap = pool.get(outWidth, newHeight, Bitmap.Config.RGB_565)
                ?: Bitmap.createBitmap(outWidth, newHeight, Bitmap.Config.RGB_565)


        // The source rectangle covers the top rows that map to outHeight after scaling by the
        // width ratio, so the top of the source is drawn with its aspect ratio kept.
        val originalRect = Rect(0, 0, toTransform.width, (newHeight / originalRatio).toInt())
        val targetRect = Rect(0, 0, outWidth, newHeight)
        val canvas = Canvas(targetBitmap)
        canvas.drawBitmap(toTransform, originalRect, targetRect, Paint())
        canvas.setBitmap(null)
        return targetBitmap
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is FixWidthShowTopTransformation
    }

    companion object {
        private const val ID =
            "com.brisazo.vision.vsnapp.support.glide.FixWidthShowTopTransformation.1"
        private val idBytes = ID.toByteArray(Key.CHARSET)
    }
}
