/*
 * Uploads local files to OSS using temporary STS credentials fetched through OssHelper, kept in
 * one process-wide singleton with one client, one listener and a list of pending tasks. upload and
 * uploadAll first make sure a client exists. When none does, they ask AppUtil for upload
 * permission and fetch credentials, and only then enqueue. enqueueUpload builds a request with a
 * generated object key and starts an async put. The SDK callbacks move to the UI thread to report
 * progress, success with image size, or failure, and a 403 refreshes credentials and resubmits the
 * same request. init must set the context before any client is built, and release cancels work and
 * detaches the listener.
 */
package com.brisazo.vision.vsnapp.support.upload

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.common.base.Optional
import com.brisazo.data.user.Credentials
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.edit.FileUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import java.io.File
import java.util.Random

@SuppressLint("StaticFieldLeak")
object OssUploader {
    interface Listener {
        fun onLoadFailed(path: String, tag: Any? = null)
        fun onUploadSuccess(localPath: String, remoteUrl: String, width: Int, height: Int, tag: Any?)
        fun onProgress(path: String, progress: Long, total: Long, tag: Any?) {}
    }

    /**
     * Passed to OSSClient each time credentials arrive, so init has to run before the first fetch
     * or upload.
     */
    var context: Context? = null
    var listener: Listener? = null
    private var disposable: io.reactivex.disposables.Disposable? = null
    private val requests = io.reactivex.disposables.CompositeDisposable()
    private var credentialProvider: OSSStsTokenCredentialProvider? = null
    private var client: OSSClient? = null
    /**
     * Holds the tasks returned by asyncPutObject; an entry is null when no client existed at
     * enqueue time. Only cancelAll empties it.
     */
    private val pendingTasks = mutableListOf<OSSAsyncTask<PutObjectResult>?>()

    var retryCount: Int = 0

    fun init(context: Context) {
        this.context = context
        // Fetch credentials after a random delay of 30 to 59 seconds
        ThreadUtils.postDelayed((Random().nextInt(60).toLong().coerceAtLeast(30)) * 1000) {
            // Skips the fetch when an upload has already built a client during the delay.
            if (client == null) {
                fetchCredentials()
            }
        }
    }

    fun isVideoPath(localPath: String): Boolean {
        // Case-sensitive suffix test: ".m4a" needs its dot but "mp4" does not, so "clip.MP4"
        // counts as non-video.
        return localPath.endsWith(".m4a") || localPath.endsWith("mp4")
    }

    /**
     * Client and context are kept, so a later upload reuses the existing client without fetching
     * credentials again.
     */
    fun release() {
        cancelAll()
        disposeRequest()
        listener = null
    }

    /**
     * disposable points only at the latest observer, while clearing the composite disposes every
     * credential fetch added to it.
     */
    private fun disposeRequest() {
        disposable?.dispose()
        requests.clear()
    }

    /**
     * Progress is reported with the caller's path and tag rather than the request, and is posted
     * to the UI thread.
     */
    private fun createPutRequest(path: String, tag: Any?): PutObjectRequest {
        val objectKey = buildObjectKey(path)
        val request = PutObjectRequest(OssHelper.getBucket(), objectKey, path)
        request.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
            override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
                ThreadUtils.runOnUiThread {
                    listener?.onProgress(path, currentSize, totalSize, tag)
                }
            }
        }
        return request
    }

    private fun cancelAll() {
        // Any exception thrown while cancelling is swallowed.
        runCatching {
            pendingTasks.forEach {
                it?.cancel()
            }
            pendingTasks.clear()
        }
    }

    private fun buildObjectKey(path: String): String {
        // File.extension is the text after the last dot. For example, "a/photo.jpg" gives
        // "<generated key>.jpg", and a path with no dot gives a key ending in a bare dot.
        val ext = File(path).extension
        return "${OssHelper.generateObjectKey()}.$ext"
    }

    /**
     * Overlapping fetches each run their own then; the last one to finish replaces the client.
     * Empty data leaves the client unchanged and never runs then.
     */
    private fun fetchCredentials(then: (() -> Unit)? = null) {
        val observer = object : ResultSingleObserver<Credentials>() {
            override fun onData(data: Optional<Credentials>) {
                val credentials = data.orNull()
                if (credentials != null) {
                    credentialProvider = OSSStsTokenCredentialProvider(
                            credentials.AccessKeyId,
                            credentials.AccessKeySecret,
                            credentials.SecurityToken
                    )
                    client = OSSClient(context, OssHelper.getEndpoint(), credentialProvider)
                    then?.invoke()
                }
            }
        }
        OssHelper.fetchCredentials().subscribeWith(observer)
        // Keeping every observer in requests lets disposeRequest stop overlapping fetches, not
        // only the last one.
        disposable = observer
        requests.add(observer as io.reactivex.disposables.Disposable)
    }

    /**
     * The image size is read up front so success can report width and height; videos skip this and
     * report 0×0. With clear set, all earlier pending tasks are cancelled before this one is
     * added.
     */
    private fun enqueueUpload(path: String, clear: Boolean, tag: Any?) {
        val request = createPutRequest(path, tag)
        val size: Pair<Int, Int>? = if (!isVideoPath(path)) {
            AppUtil.getImageSize(path)
        } else null
        if (clear) {
            cancelAll()
        }
        pendingTasks.add(putObjectAsync(request, path, size, tag))
    }

    /**
     * abandonedOld defaults to false so items of one batch never cancel each other; uploadAll
     * clears older tasks itself beforehand.
     */
    private fun enqueueAll(localPaths: List<String>, abandonedOld: Boolean = false) {
        localPaths.forEach {
            enqueueUpload(it, abandonedOld, null)
        }
    }

    /**
     * Returns null without a client, in which case nothing is uploaded and no callback ever fires
     * for this path.
     */
    private fun putObjectAsync(putObjectRequest: PutObjectRequest, path: String, size: Pair<Int, Int>?, tag: Any?): OSSAsyncTask<PutObjectResult>? {
        return client?.asyncPutObject(putObjectRequest,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onFailure(request: PutObjectRequest, exp: ClientException?, exp1: ServiceException?) {
                        // 403: refresh the credentials and retry, at most 3 times
                        if (exp1 != null && exp1.statusCode == 403) {
                            // retryCount is shared by all uploads and is reset after it passes 3
                            // or when an upload succeeds.
                            retryCount++
                            if (retryCount <= 3) {
                                // The retry reuses the same request, object key and size, and its
                                // task joins pendingTasks so cancelAll can reach it.
                                fetchCredentials {
                                    pendingTasks.add(putObjectAsync(putObjectRequest, path, size, tag))
                                }
                                return
                            } else {
                                retryCount = 0
                            }
                        }
                        // Reached for non-403 errors and once retries are spent. For example, a
                        // fourth 403 in a row sets retryCount to 4, resets it to 0 and reports
                        // failure.
                        ThreadUtils.runOnUiThread {
                            listener?.onLoadFailed(path, tag)
                        }
                    }

                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        retryCount = 0
                        ThreadUtils.runOnUiThread {
                            // The remote URL comes from the object key; width and height fall back
                            // to 0 when no size was read.
                            listener?.onUploadSuccess(path, OssHelper.getObjectUrl(putObjectRequest.objectKey), size?.first
                                    ?: 0, size?.second
                                    ?: 0, tag)
                        }
                    }
                })
    }

    /**
     * Non-video files that FileUtil flags are converted to JPEG first, and the converted path is
     * the one uploaded and reported. abandonedOld defaults to true, so a single upload cancels
     * whatever was pending.
     */
    fun upload(tempPath: String, tag: Any? = null, abandonedOld: Boolean = true) {
        var newLocalPath = tempPath
        if (!isVideoPath(newLocalPath)) {
            if (FileUtil.needsConvert(newLocalPath)) {
                newLocalPath = FileUtil.convertToJpg(VisionApplication.from(), newLocalPath)
            }
        }
        if (client == null) {
            AppUtil.requireUploadFileAuth {
                if (it) {
                    fetchCredentials {
                        enqueueUpload(newLocalPath, abandonedOld, tag)
                    }
                } else {
                    listener?.onLoadFailed(newLocalPath, tag)
                }
            }
        } else {
            enqueueUpload(newLocalPath, abandonedOld, tag)
        }
    }

    /**
     * Pending tasks are cancelled before the batch starts. The paths are uploaded as given, with
     * none of the JPEG conversion that upload does.
     */
    fun uploadAll(tempPaths: List<String>) {
        cancelAll()
        if (client == null) {
            AppUtil.requireUploadFileAuth {
                if (it) {
                    fetchCredentials {
                        enqueueAll(tempPaths)
                    }
                } else {
                    // Every path in the batch is reported as failed.
                    tempPaths.forEach { listener?.onLoadFailed(it) }
                }
            }
        } else {
            enqueueAll(tempPaths)
        }
    }
}
