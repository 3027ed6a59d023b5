/*
 * Throttles requests for temporary upload credentials and, on success, hands them on and starts
 * the log upload. upload() returns at once while a request is in flight or while the backoff
 * window since the last attempt is still open. The window grows with the attempt count, from 5 to
 * 120 seconds. The request runs on the IO scheduler and its callbacks on the main thread, where
 * LogFlags is updated from the outcome.
 */
package com.belromex.logservice.upload

import com.belromex.logservice.LogServiceHelper
import com.belromex.logservice.api.LogApiProvider
import com.belromex.logservice.api.LogException
import com.belromex.logservice.api.LogResultObserver
import com.belromex.logservice.data.LogResult
import com.belromex.logservice.data.LogUploadAuth
import com.belromex.logservice.producer.LogConfig
import com.belromex.logservice.state.LogFlags
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object LogUploadScheduler {

    /**
     * 上次请求上传凭证的时间
     */
    private var lastAttemptTime: Long = 0

    /**
     * Counts attempts since the last reset. A value of 0 means no wait, and a successful request
     * sets it to 1.
     */
    private var retryCount = 0

    /**
     * 重置重试次数
     */
    fun setRetryCount(retryCount: Int) {
        LogUploadScheduler.retryCount = retryCount
    }

    /**
     * 检查是否可以重试
     */
    private fun shouldUpload(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The wait in seconds is retryCount*2, clamped to between 5 and 120. For example, 1 or 2
        // gives 5 s, 3 gives 6 s, and 60 or more gives 120 s. abs() keeps a clock set backwards
        // from blocking retries forever.
        return retryCount == 0 || abs(currentTime - lastAttemptTime) > max(5,min(retryCount*2,120))*1000
    }

    /**
     * The order matters: the uploading check, then the backoff check, then setting the flag,
     * counting and time-stamping before subscribing. This way a second call made during the
     * request returns at the first check.
     */
    fun upload() {
        if (LogFlags.isUploading()) {
            return
        }
        if (!shouldUpload()) {
            return
        }

        LogFlags.setUploading(true)
        // The count rises before the outcome is known. A first failed attempt therefore leaves it
        // at 1, so the next try waits 5 s.
        retryCount++
        lastAttemptTime = System.currentTimeMillis()
        // The request runs on the io.reactivex.schedulers.Schedulers.io() scheduler and callbacks arrive on the Android main
        // thread.
        LogApiProvider.getApi()
                .getUploadAuth()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : LogResultObserver<LogResult<LogUploadAuth>>() {
                    // Clears uploading so a later upload() can retry once the backoff window
                    // passes. retryCount is kept, so each further failure can lengthen the wait.
                    override fun onFailure(e: LogException) {
                        super.onFailure(e)
                        LogFlags.setAllowUpload(true)
                        LogFlags.setUploading(false)
                    }

                    override fun onNext(t: LogResult<LogUploadAuth>) {
                        // super.onNext only forwards the item to onResult, which this subclass
                        // leaves empty.
                        super.onNext(t)
                        if (t.isSuccess) {
                            // The count is reset to 1 rather than 0, so even after a success the
                            // next request must wait 5 s.
                            setRetryCount(1)
                            LogFlags.setAllowUpload(false)
                            LogFlags.setUploading(false)
                            LogFlags.setUploaded(true)
                            // Requires data and all three credentials to be non-null; expiration
                            // is not read.
                            val uploadAuth = t.data!!
                            // This LogConfig is the producer package's, not config.LogConfig. The
                            // credentials are passed to it before uploadLogs starts.
                            LogConfig.updateCredentials(uploadAuth.accessKeyId!!, uploadAuth.accessKeySecret!!, uploadAuth.securityToken!!)
                            LogServiceHelper.uploadLogs()
                        } else {
                            // A response with a non-zero code is handled like a failure, but
                            // without going through onFailure.
                            LogFlags.setAllowUpload(true)
                            LogFlags.setUploading(false)
                        }
                    }
                })

    }
}
