/*
 * Saves an image file that Glide has downloaded into photo storage and reports the outcome to one
 * listener. When Glide delivers the file, the copy runs on the IO scheduler and the resulting Uri
 * is stored in savedUri. A success flag then moves to the main thread, where it selects the
 * success or failure callback. A Glide load failure goes straight to the failure callback. Set the
 * listener before the load completes, because results that arrive with no listener are dropped.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brisazo.vision.ktx.savePhotoFile
import com.brisazo.vision.vsnapp.ErrorHandlingObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream

class FileSaveTarget(private val fileName: String) : SimpleTarget<File>() {

    interface OnSaveFileListener{
        fun onFileSaved(localUri: Uri?)
        fun onFileSaveFailed()
    }

    /**
     * Written on the IO thread by the save and read on the main thread after observeOn; each new
     * save overwrites it.
     */
    private var savedUri:Uri? = null

    private var listener: OnSaveFileListener? = null

    fun setListener(listener: OnSaveFileListener){
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // The value 1 only starts the chain, and a caught exception turns into false instead of an
        // error signal.
        Single.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    try {
                        // use closes the stream even when savePhotoFile throws, and the exception
                        // is then logged and mapped to false.
                        savedUri = FileInputStream(resource).use { inputStream ->
                            inputStream.savePhotoFile(VisionApplication.getInstance(), fileName)
                        }
                        true
                    }catch (t: Exception){
                        LogUtil.exception(t.message,t)
                        false
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .toFlowable()
                .subscribe(object : ErrorHandlingObserver<Boolean>() {
                    override fun onData(isSucceed: Boolean?) {
                        // A null flag counts as failure.
                        if (isSucceed == true) notifySucceeded() else notifyFailed()
                    }
                })
    }

    private fun notifySucceeded() {
        listener?.onFileSaved(savedUri)
    }

    private fun notifyFailed() {
        listener?.onFileSaveFailed()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        notifyFailed()
    }
}
