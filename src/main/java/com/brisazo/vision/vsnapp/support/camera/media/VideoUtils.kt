package com.brisazo.vision.vsnapp.support.camera.media

import android.graphics.BitmapFactory
import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile
import java.io.File

/**
 * Media file helpers of the camera part.
 */
object VideoUtils {

    /**
     * Describes a local image for the upload record: its path, size in bytes and pixel size, read
     * from the file's header without decoding the picture. A missing or unreadable file gives size
     * 0 and a 0 x 0 image.
     */
    @JvmStatic
    fun resolveImageFile(path: String): ImageFile {
        val imageFile = ImageFile()
        imageFile.path = path
        val file = File(path)
        imageFile.fileSize = if (file.exists()) file.length() else 0L
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        imageFile.width = options.outWidth.coerceAtLeast(0)
        imageFile.height = options.outHeight.coerceAtLeast(0)
        return imageFile
    }
}
