package com.brisazo.vision.vsnapp.ktx

import android.Manifest
import android.content.Context
import android.net.Uri

import androidx.annotation.RequiresPermission

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.brisazo.vision.ktx.saveStreamToMediaStore
import com.brisazo.vision.ktx.tempDir

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.UUID

/**
 * save gif to the gallery, returns its uri or null on failure
 */
@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
fun GifDrawable.saveToGallery(context: Context, notify: Boolean = true): Uri? {
    return try {
        // Reads the buffer of a new drawable from the shared constant state, so playback state on
        // this instance is not touched. A null state throws and is caught below, returning null.
        val byteBuffer = (this.constantState!!.newDrawable().mutate() as GifDrawable).buffer
        // tmp file
        val file = File(
            context.tempDir(),
            "${UUID.randomUUID()}.gif"
        )
        FileOutputStream(file).use { out ->
            // duplicate().clear() reads the whole capacity from position 0 without moving the
            // shared buffer's position.
            val byteArray = ByteArray(byteBuffer.capacity())
            (byteBuffer.duplicate().clear() as ByteBuffer).get(byteArray)
            out.write(byteArray, 0, byteArray.size)
        }
        // The temp file is deleted once the copy to the media store ends.
        try {
            FileInputStream(file).use {
                it.saveStreamToMediaStore(context, contentType = "image/gif")
            }
        } finally {
            file.delete()
        }
    } catch (e: Exception) {
        // Any failure, including I/O or a missing permission, ends up as null.
        e.printStackTrace()
        null
    }
}
