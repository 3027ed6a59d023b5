/*
 * Loads an image from a path or URL with Glide and hands the bitmap to a one-shot callback,
 * optionally after saving it to a file. Both load methods store the application context first, and
 * FileLoadCallbackAdapter later reads it back through getAppContext to write the file, so a load
 * must have started before any adapter saves. Each request skips Glide's memory and disk caches
 * and uses preload, so no view is involved. The two adapters turn Glide's listener events into the
 * two callback interfaces.
 */
package com.belromex.nativeshare.lib

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brisazo.vision.ktx.saveBitmapToFile
import com.belromex.nativeshare.lib.api.wechat.AbsWechatShareApi
import java.io.File

object ShareImageLoader {

    /**
     * Set by each load call and kept for the life of the process; it stays null until the first
     * load.
     */
    private var appContext: Context? = null


    @JvmStatic
    fun getAppContext() : Context?{
        return appContext
    }

    /**
     * Same request as loadImage, but on success the bitmap is also written to the shared image
     * file before the callback runs.
     */
    fun loadImageFile(context: Context, path: String?, listener:  FileLoadCallback){
        // Keeping the application context rather than the caller's keeps an Activity from being
        // held by this singleton.
        appContext = context.applicationContext
        Glide
                .with(context.applicationContext)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(path)
                .listener(FileLoadCallbackAdapter(listener))
                .preload()
    }

    fun loadImage(context: Context, path: String?, listener:  ImageLoadCallback){
        appContext = context.applicationContext
        Glide
                .with(context.applicationContext)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(path)
                .listener(ImageLoadCallbackAdapter(listener))
                .preload()
    }

    /**
     * Forwards one Glide result and then drops the callback, so no later event can reach it;
     * returning true tells Glide the event is handled and the target is not notified.
     */
    class ImageLoadCallbackAdapter(private var callback: ImageLoadCallback?): RequestListener<Bitmap> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            e?.printStackTrace()
            callback?.onFailure(e)
            callback = null
            return true
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            callback?.onSuccess(resource)
            callback = null
            return true
        }
    }

    /**
     * Like ImageLoadCallbackAdapter, but saves the bitmap first, using the context stored by the
     * load call.
     */
    class FileLoadCallbackAdapter(private var callback: FileLoadCallback?): RequestListener<Bitmap> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            e?.printStackTrace()
            callback?.onFailure(e)
            callback = null
            return true
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // A failed save gives a null file, yet onSuccess still runs with the bitmap.
            val file = saveBitmapToFile(getAppContext()!!, resource)
            callback?.onSuccess(resource, file)
            callback = null
            return true
        }
    }


    /**
     * Returns null for a null bitmap, on any exception, or when the extension save reports false.
     * Every call writes the same path, dataDirName/imageFileName under the chosen root, so a later
     * save overwrites the earlier file.
     */
    fun saveBitmapToFile(context: Context, bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        try {
            // From API 24 the app-specific external directory is used; older versions use the root
            // of shared external storage.
            val dir = if (Build.VERSION.SDK_INT >= 24) {
                context.getExternalFilesDir(null)!!.absolutePath!!
            } else {
                Environment.getExternalStorageDirectory().absolutePath
            }
            val shareFileDir = File(dir, AbsWechatShareApi.dataDirName)
            // Also creates missing parent directories; the result is not checked.
            if (!shareFileDir.exists()) shareFileDir.mkdirs()
            // The size cap passed below is 9 * 1024 * 1024 = 9,437,184 bytes.
            val file = File(shareFileDir, AbsWechatShareApi.imageFileName)
            // at most 9 MB
            if (bitmap.saveBitmapToFile(file, 9 * 1024 * 1024L)){
                return file
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Only onSuccess must be implemented; onFailure does nothing by default.
     */
    interface ImageLoadCallback{
        fun onFailure(e: GlideException?) {}

        fun onSuccess(resource: Bitmap?)
    }

    /**
     * onSuccess gets the bitmap and the saved file, which is null if saving failed.
     */
    interface FileLoadCallback{
        fun onFailure(e: GlideException?) {}

        fun onSuccess(resource: Bitmap?, file: File?)
    }
}
