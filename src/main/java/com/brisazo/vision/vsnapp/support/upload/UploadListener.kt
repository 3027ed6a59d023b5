/*
 * Callback base with empty defaults whose accepts admits every event, so a subclass overrides only
 * what it needs.
 */
package com.brisazo.vision.vsnapp.support.upload

abstract class UploadListener {
    open fun accepts(key: String, filePath: String): Boolean {
        return true
    }

    open fun onProgress(key: String, filePath: String, current: Long, total: Long) {

    }

    open fun onSuccess(key: String, filePath: String, tag: Any?) {

    }

    open fun onError(key: String, errorType: UploadFailure, path: String?, tag: Any?) {

    }
}
