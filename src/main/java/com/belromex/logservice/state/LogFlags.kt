/*
 * Process-wide upload flags that LogUploadScheduler reads and sets. uploading keeps credential
 * requests from overlapping, while allowUpload and uploaded record the outcome of the last
 * request. Each flag is volatile, so writes are visible across threads, but a check followed by a
 * set is two separate calls and is not atomic.
 */
package com.belromex.logservice.state

object LogFlags {
    @Volatile
    private var allowUpload = true

    @Volatile
    private var uploading = false

    @Volatile
    private var uploaded = false

    @JvmStatic
    fun isUploading(): Boolean {
        return uploading
    }

    @JvmStatic
    fun isAllowUpload(): Boolean = allowUpload

    @JvmStatic
    fun isUploaded(): Boolean {
        return uploaded
    }

    @JvmStatic
    fun setUploading(uploading: Boolean) {
        this.uploading = uploading
    }

    @JvmStatic
    fun setAllowUpload(allowUpload: Boolean) {
        this.allowUpload = allowUpload
    }

    @JvmStatic
    fun setUploaded(uploaded: Boolean) {
        this.uploaded = uploaded
    }
}
