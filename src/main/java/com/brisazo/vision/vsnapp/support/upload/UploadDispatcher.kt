/*
 * Fans upload events out to registered UploadListener instances. Progress, success and error
 * events reach only listeners whose accepts returns true for the key and path. Auth failures reach
 * every listener, with null path and tag. The copy-on-write set ignores duplicate registrations
 * and lets listeners be added or removed during a notification without disturbing the loop.
 */
package com.brisazo.vision.vsnapp.support.upload

import java.util.concurrent.CopyOnWriteArraySet

abstract class UploadDispatcher {
    protected val listeners = CopyOnWriteArraySet<UploadListener>()

    fun notifyAuthFailed(key: String) {
        listeners.forEach { listener ->
            listener.onError(key, UploadFailure.AUTH_FAILED, null, null)
        }
    }

    fun notifyError(key: String, errorType: UploadFailure, filePath: String) {
        listeners.forEach { listener ->
            if (listener.accepts(key, filePath)) {
                listener.onError(key, errorType, filePath, null)
            }
        }
    }

    fun notifyProgress(key: String, filePath: String, current: Long, total: Long) {
        listeners.forEach { listener ->
            if (listener.accepts(key, filePath)) {
                listener.onProgress(key, filePath, current, total)
            }
        }
    }

    /**
     * any is delivered as the listener's tag, which VideoUploadListener checks for a VideoFile2.
     */
    fun notifySuccess(key: String, filePath: String, any: Any) {
        listeners.forEach { listener ->
            if (listener.accepts(key, filePath)) {
                listener.onSuccess(key, filePath, any)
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
