/*
 * Scales a bitmap to the requested width and to a height that keeps its aspect ratio, ignoring the
 * requested height. The output comes from Glide's bitmap pool when one fits and is drawn in
 * RGB_565, which has no alpha channel, so transparency is lost.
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

class FitWidthTransformation : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // With no positive target width or with an empty source there is nothing to scale, so the
        // input is returned as it is.
        if (outWidth <= 0 || toTransform.width == 0 || toTransform.height == 0) return toTransform
        val originalRatio = outWidth / (toTransform.width * 1f)
        if (originalRatio == 0f) return toTransform

        // For a 200x100 source and outWidth 400, the ratio is 2 and the result is 400x200.
        val newHeight = (toTransform.height * originalRatio).toInt()
        var targetBitmap = pool.get(outWidth, newHeight, Bitmap.Config.RGB_565)
                ?: Bitmap.createBitmap(outWidth, newHeight, Bitmap.Config.RGB_565)


        val originalRect = Rect(0, 0, toTransform.width, toTransform.height)
        val targetRect = Rect(0, 0, outWidth, newHeight)
        val canvas = Canvas(targetBitmap)
        canvas.drawBitmap(toTransform, originalRect, targetRect, Paint())
        canvas.setBitmap(null)
        return targetBitmap
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    /**
     * All instances are equal and share the ID hash, so Glide's memory and disk cache keys depend
     * only on ID.
     */
    override fun equals(other: Any?): Boolean {
        return other is FitWidthTransformation
    }

    companion object {
        private const val ID =
                "com.brisazo.vision.vsnapp.support.glide.FitWidthTransformation.1"
        private val idBytes = ID.toByteArray(Key.CHARSET)
    }
}
