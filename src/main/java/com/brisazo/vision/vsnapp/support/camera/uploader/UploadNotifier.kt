/*
 * Base class for the uploaders: it keeps a listener set and sends each upload event to it. Apart
 * from auth failures, events go only to listeners whose accept(key, filePath) returns true. The
 * copy-on-write set lets listeners be added or removed during a notification without breaking
 * iteration, and adding the same listener twice keeps one entry.
 */
package com.brisazo.vision.vsnapp.support.camera.uploader

import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.vision.vsnapp.support.camera.upload.listener.UploadListener
import java.util.concurrent.CopyOnWriteArraySet

abstract class UploadNotifier {

    private val listeners = CopyOnWriteArraySet<UploadListener>()

    protected fun getListeners() = listeners

    /**
     * Goes to every listener without an accept check, passing null as the file path.
     */
    fun notifyAuthFailed(key: String){
        listeners.forEach {
            it.onError(key, ErrorType.AUTH_FAILED,null,null)
        }
    }

    fun notifyUploadFailed(key: String, errorType: ErrorType, filePath: String) {
        listeners.forEach {
            if (it.accept(key,filePath)){
                it.onError(key, errorType, filePath, null)
            }
        }
    }

    fun notifyUploadProgress(key: String, filePath: String, uploadedSize: Long, totalSize: Long) {
        listeners.forEach {
            if(it.accept(key,filePath)){
                it.onProgress(key,filePath,uploadedSize,totalSize)
            }
        }
    }

    fun notifyUploadSuccess(key: String, filePath: String, any: Any) {
        listeners.forEach {
            if (it.accept(key,filePath)){
                it.onFileDone(key,filePath, any)
            }
        }
    }

    fun addListener(listener: UploadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UploadListener) {
        listeners.remove(listener)
    }
}
