/*
 * Uploads local videos to a VOD service, with each upload identified by a caller-chosen key. The
 * upload call checks file auth and then does one of three things: returns a cached result,
 * requests a voucher, or queues the file on the upload client. Each queued file carries a random
 * UUID as userData, and uploadKeys maps SDK callbacks back to the key through it. On success the
 * file info is cached and listeners are told after a delay, and notifyVideoServer can then post
 * the metadata. All state sits in plain maps that SDK and network callbacks also change, and only
 * upload is synchronized.
 */
package com.brisazo.vision.vsnapp.support.camera.uploader

import android.content.Context
import android.os.Handler
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.QuoteTag
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.elderwand.httpprovider.data.ewd.Voucher
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.vision.vsnapp.support.camera.media.MediaFileInfo
import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.vision.vsnapp.support.camera.upload.data.MediaType
import com.brisazo.elderwand.camera.support.upload.data.UploadState
import com.brisazo.vision.vsnapp.support.camera.upload.listener.VideoUploadListener
import com.brisazo.vision.vsnapp.support.upload.OssHelper
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import io.reactivex.Flowable
import java.util.UUID

class VideoUploader2(context: Context) : UploadNotifier() {

    private val appContext = context
    /**
     * The minimum gap in milliseconds between two voucher requests for the same file path, checked
     * by isRequestAllowed.
     */
    private val throttleMillis = 3000L
    /**
     * The delay before listeners get the success callback, so the cached VideoFile is stored
     * before they run.
     */
    private val successDelayMillis = 1000L
    /**
     * Holds the last finished upload for each key, so that a repeat upload of the same path is
     * answered from here.
     */
    private val uploadedFiles = mutableMapOf<String, VideoFile>()
    private var uploadClient: VODUploadClientImpl? = null//点播上传模块
    /**
     * Holds one voucher per key. Its auth and address are handed to the SDK when a file starts,
     * and its id becomes the VideoFile id.
     */
    private val vouchers = mutableMapOf<String, Voucher>()
    /**
     * Maps each queued file's userData UUID to the caller's key. Callbacks whose userData is not
     * in this map are ignored.
     */
    private val uploadKeys = mutableMapOf<String, String>()
    /**
     * Records the time of the last voucher request for each file path. Any response resets it to 0
     * so that the next request is not throttled.
     */
    private val lastRequestTimes = mutableMapOf<String, Long>()
    /**
     * Reset to false on every upload and resume. While it is true for a key,
     * handleOssVoucherSuccess drops the incoming voucher.
     */
    private val cancelFlags = mutableMapOf<String, Boolean>()
    /**
     * Stays NONE until the first upload. While it is NONE, voucher responses are ignored.
     */
    private var state = UploadState.NONE
    /**
     * When true, the next upload for the key goes through requestVoucher, which can refresh an
     * existing voucher. A voucher that arrives clears it.
     */
    private val voucherRequesting = mutableMapOf<String, Boolean>()
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built this
     * object.
     */
    private val handler = Handler()
    /**
     * Holds the video ids whose metadata post is in flight, so that repeat notifyVideoServer calls
     * are dropped until a response arrives.
     */
    private val notifyingIds = mutableMapOf<String, Boolean>()
    private val uploadCallback = object : VODUploadCallback() {
        override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
            super.onUploadProgress(uploadFileInfo, uploadedSize, totalSize)
            LogUtil.log("===VideoUploader onUploadProgress: ${uploadFileInfo?.filePath} , uploadedSize: $uploadedSize , totalSize: $totalSize===")

            if (uploadFileInfo == null) return
            // The SDK echoes back the VodInfo given to addFile, so its userData finds the key.
            val key = uploadKeys[uploadFileInfo.vodInfo?.userData] ?: return
            notifyUploadProgress(key, uploadFileInfo.filePath, uploadedSize, totalSize)
        }

        override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {
            super.onUploadStarted(uploadFileInfo)
            LogUtil.log("===VideoUploader onUploadStarted: ${uploadFileInfo?.filePath}===", true)
            val key = uploadKeys[uploadFileInfo?.vodInfo?.userData] ?: return
            val voucher = vouchers[key]
            if (voucher == null) {
                notifyAuthFailed(key)
                return
            }
            // Auth is supplied per file as it starts. A key without a voucher is reported as an
            // auth failure, and the file gets no credentials.
            uploadClient?.setUploadAuthAndAddress(uploadFileInfo, voucher.auth, voucher.address)
        }

        override fun onUploadTokenExpired() {
            super.onUploadTokenExpired()
            LogUtil.log("===VideoUploader onUploadTokenExpired===", true)
            notifyAuthFailed("")
            // Only keys that already have an entry are flagged. Their next upload goes to
            // requestVoucher instead of starting directly.
            voucherRequesting.forEach {
                voucherRequesting[it.key] = true
            }
        }

        override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String?, message: String?) {
            super.onUploadFailed(uploadFileInfo, code, message)
            LogUtil.log("===VideoUploader onUploadFailed: ${uploadFileInfo?.filePath} code: $code, message: $message===", true)
            if (uploadFileInfo == null) return
            val key = uploadKeys[uploadFileInfo.vodInfo?.userData] ?: return
            notifyUploadFailed(key, ErrorType.UPLOAD_FAILED, uploadFileInfo.filePath)
        }

        override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) {
            super.onUploadSucceed(uploadFileInfo)
            LogUtil.log("===VideoUploader onUploadSucceed: ${uploadFileInfo?.filePath}===", true)
            if (uploadFileInfo == null) return
            val key = uploadKeys[uploadFileInfo.vodInfo?.userData] ?: return
            // The assertion holds when the entry came from startUploadTask, since that runs only
            // after a voucher for the key is stored or found present.
            val voucher = vouchers[key]!!
            handleUploadSucceed(key, uploadFileInfo, voucher)
        }
    }


    @Synchronized
    fun upload(key: String, filePath: String) {
        // A denied file auth is reported as an upload failure, and the upload client is never
        // created.
        AppUtil.requireUploadFileAuth {
            if (it) {
                uploadFile(key, filePath)
            } else {
                notifyUploadFailed(key, ErrorType.UPLOAD_FAILED, filePath)
            }
        }
    }

    private fun uploadFile(key: String, filePath: String) {
        initUploadClient()
        LogUtil.log("===VideoUploader upload, key: $key  ===", true)
        if (state == UploadState.NONE) {
            // Moving out of NONE lets handleOssVoucherSuccess accept vouchers that arrive later.
            state = UploadState.INIT
        }
        cancelFlags[key] = false
        // A cache hit needs the same key and path. The same key with a new path uploads again.
        if (uploadedFiles[key] != null && uploadedFiles[key]!!.path == filePath) {
            LogUtil.log("===VideoUploader upload, is already uploaded, filePath: $filePath ", true)
            notifyUploadSuccess(key, filePath, uploadedFiles[key]!!)
            return
        }

        // A flagged or missing voucher goes through requestVoucher. Otherwise the stored voucher
        // is reused.
        if (isVoucherRequesting(key) || vouchers[key] == null) {
            requestVoucher(key, filePath)
        } else {
            startUploadTask(key, filePath)
        }
    }

    private fun startUploadTask(key: String, filePath: String) {
        notifyUploadStarted(key, filePath)
        state = UploadState.START
        cancelFlags[key] = false
        // A file that is not yet queued for this key and path is added as a new entry. A queued
        // one is reused, either reported as done or resumed.
        if (!hasUploadingFile(key, filePath)) {
            val bucket = OssHelper.getBucket()
            val objectKey = UploadHelper.buildObjectKey(MediaType.VIDEO)
            // A fresh UUID per addFile gives each queued entry its own userData, even when the
            // same path is queued under two keys.
            val userData = UUID.randomUUID().toString()
            uploadKeys[userData] = key
            val vodInfo = VodInfo().apply {
                this.userData = userData
            }
            uploadClient!!.addFile(filePath, OssHelper.getEndpoint(), bucket, objectKey, vodInfo)
            LogUtil.log("===VideoUploader start uploading: $filePath  ===", true)
        } else {
            val uploadFiles: MutableList<UploadFileInfo> = java.util.ArrayList()
            uploadClient?.listFiles()?.forEach {
                if (it.filePath == filePath && uploadKeys[it.vodInfo.userData] == key) {
                    uploadFiles.add(it)
                }
            }
            // This list cannot be empty, because hasUploadingFile matched the same path-and-key
            // condition.
            val uploadFileInfo = uploadFiles[0]
            if (uploadFileInfo.status === UploadStateType.SUCCESS) {
                LogUtil.log("===VideoUploader start, is already success: $filePath  ===", true)
                handleUploadSucceed(key, uploadFileInfo, vouchers[key]!!)
            } else {
                LogUtil.log("===VideoUploader start resume: $filePath  ===", true)
                resumeUpload(key, filePath)
            }
        }
        // Start is called on every branch, including after a resume or an already-succeeded entry.
        uploadClient!!.start()
    }

    private fun handleUploadSucceed(key: String, uploadFileInfo: UploadFileInfo, voucher: Voucher) {
        // Builds the VideoFile from the local file. The id comes from the voucher, and fileName is
        // the object key the SDK reports.
        val videoFile = MediaFileInfo.getVideoInfo(appContext, uploadFileInfo.filePath)
        videoFile.id = voucher.id
        videoFile.fileName = uploadFileInfo.`object`
        videoFile.dianboUrl = OssHelper.getObjectUrl(videoFile.fileName)
        uploadedFiles[key] = videoFile
        LogUtil.log("===VideoUploader onUploadSuccess: url: ${videoFile.dianboUrl}  ===", true)
        LogUtil.log("===VideoUploader onUploadSuccess delay $successDelayMillis 秒  ===")

        // The VideoFile is cached before the delay, so an upload call during the delay already
        // hits the cache.
        handler.postDelayed({
            notifyUploadSuccess(key, uploadFileInfo.filePath, videoFile)
        }, successDelayMillis)
    }

    /**
     * Returns true when any queued entry has this path and maps back to this key.
     */
    private fun hasUploadingFile(key: String, filePath: String): Boolean {
        var uploadFileInfo: UploadFileInfo? = null
        uploadClient?.listFiles()?.forEach {
            if (it.filePath == filePath && uploadKeys[it.vodInfo.userData] == key) {
                uploadFileInfo = it
                return@forEach
            }
        }
        return uploadFileInfo != null
    }

    private fun isRequestAllowed(filePath: String): Boolean {
        val lastAuthRequestTime = lastRequestTimes[filePath]
        // Math.abs lets a clock that moved backwards still count as a gap. For example, last 10000
        // and now 12000 give 2000, which is not over 3000, so the request is refused. After a
        // reset to 0, any current time passes.
        return lastAuthRequestTime == null || Math.abs(System.currentTimeMillis() - lastAuthRequestTime) > throttleMillis
    }

    private fun requestVoucher(key: String, filePath: String) {
        if (!isRequestAllowed(filePath)) {
            // A throttled request returns silently, and no listener is told.
            return
        }
        // Refreshing needs an existing voucher and a cached upload of the same path. A key with a
        // voucher but no cached upload requests a new voucher instead.
        if (isVoucherRequesting(key) && vouchers[key] != null && uploadedFiles[key]?.path == filePath) {
            // The stored voucher object is refreshed in place rather than replaced.
            refreshVoucherAndResume(key, filePath, vouchers[key]!!)
            return
        }
        // The time is stamped before the call, so a second upload within 3 seconds does not send a
        // duplicate request.
        lastRequestTimes[filePath] = System.currentTimeMillis()
        ServiceProvider.getVoucherService().createVoucher(MediaType.VIDEO.suffix)
            .subscribe(object : ResultSubscriber<Result<Voucher>>() {

                override fun onNext(t: Result<Voucher>?) {
                    lastRequestTimes[filePath] = 0L
                    if (t == null || !t.isSuccess) {
                        notifyAuthFailed(key)
                        return
                    }
                    // A voucher that arrives still goes through the state and cancel checks before
                    // it is used.
                    handleOssVoucherSuccess(key, filePath, t.data)
                }

                override fun onApiError(f: ApiException?) {
                    lastRequestTimes[filePath] = 0L
                    super.onApiError(f)
                    notifyAuthFailed(key)
                }
            })
    }

    private fun handleOssVoucherSuccess(key: String, filePath: String, voucher: Voucher) {
        if (state == UploadState.NONE) {
            LogUtil.log("====VideoUploader handlerOSSVoucherSuccess, uploader is release or not init", true)
            return
        }
        // The requesting flag is cleared even when the result is then dropped because of a cancel.
        voucherRequesting[key] = false
        if (cancelFlags[key] == true) {
            LogUtil.log("====VideoUploader handlerOSSVoucherSuccess, cancel status is true", true)
            return
        }
        vouchers[key] = voucher
        // This resumes an existing queued entry or adds a new one, depending on hasUploadingFile.
        startUploadTask(key, filePath)
    }

    private fun refreshVoucherAndResume(key: String, filePath: String, voucher: Voucher) {
        ServiceProvider.getVoucherService().refreshVoucher(voucher.id)
            .subscribe(object : ResultSubscriber<Result<Voucher>>() {
                override fun onNext(t: Result<Voucher>?) {
                    if (t == null || !t.isSuccess) {
                        notifyAuthFailed(key)
                        return
                    }
                    val data = t.data
                    // The fields are copied into the same object that is held in vouchers, so
                    // later onUploadStarted calls see the new auth.
                    voucher.auth = data.auth
                    voucher.address = data.address
                    // The client is resumed with the new auth, and then the usual success path
                    // runs. That path calls startUploadTask, which resumes the matching entry
                    // again and calls start.
                    uploadClient!!.resumeWithAuth(voucher.auth)
                    handleOssVoucherSuccess(key, filePath, voucher)
                }

                override fun onApiError(f: ApiException?) {
                    super.onApiError(f)
                    notifyAuthFailed(key)
                }
            })
    }

    /**
     * Returns true when an entry for this key and path is queued, whether it was resumed or
     * already finished, and false when no such entry exists.
     */
    fun resumeUpload(key: String, filePath: String): Boolean {
        cancelFlags[key] = false
        // A missing client or no match gives -1. The index is the one that resumeFile expects.
        val index = uploadClient?.listFiles()?.indexOfFirst { it.filePath == filePath && uploadKeys[it.vodInfo.userData] == key }
            ?: -1

        return if (index != -1) {
            val uploadFileInfo = uploadClient?.listFiles()?.getOrNull(index)
            if (uploadFileInfo?.status === UploadStateType.SUCCESS) {
                notifyUploadSuccess(key, filePath, vouchers[key]!!)
                return true
            }
            uploadClient?.resumeFile(index)
            return true
        } else {
            return false
        }
    }

    fun notifyVideoServer
    (
        key: String,
        videoFile: VideoFile,
        title: String,
        coverUrl: String,
        tags: Array<String>,
        remark: String? = null,
        stock: Stock? = null,
        sourceFrom: String? = null,
        flag: Boolean = false,
        topic: String? = null,
        topicName: String? = null,
        extra: String? = null
    ) {
        LogUtil.log("===VideoUploader notifyVideoServer, id: ${videoFile.id}, filepath: ${videoFile.path}===", true)
        // A video id that is already being posted is ignored. The flag is cleared on every
        // response path.
        if (notifyingIds[videoFile.id] == true) {
            return
        }
        notifyingIds[videoFile.id] = true
        requestVideoInfo(key, videoFile, title, coverUrl, tags, remark, stock, sourceFrom, flag, topic, topicName, extra)
    }

    private fun requestVideoInfo
    (
        key: String,
        videoFile: VideoFile,
        title: String,
        coverUrl: String,
        tags: Array<String>,
        remark: String?,
        stock: Stock?,
        sourceFrom: String?,
        flag: Boolean,
        topic: String?,
        topicName: String?,
        extra: String?
    ) {
        // Without a usable stock, the mapper gets a default Result instead of a tag search.
        var observable = Flowable.just(Result<List<QuoteTag>>())
        if (stock?.marketCode != null && !stock.marketCode.isBlank()) {
            // A-plate stocks are searched by symbol as a sector. Other stocks are searched by
            // their lowercased marketCode as a stock.
            observable = if (stock.isAPlate) {
                ServiceProvider.getUltronService().searchTags(stock.symbol, "sector", null)
            } else {
                ServiceProvider.getUltronService().searchTags(stock.marketCode.toLowerCase(), "stock", null)
            }
        }
        observable
            .flatMap(VideoInfoMapper(
                tags, title, coverUrl, videoFile, remark, sourceFrom, flag, topic, topicName, extra))
            .subscribe(object : ResultSubscriber<Result<VideoInfo>>() {
                override fun onNext(t: Result<VideoInfo>?) {
                    try {
                        // The flag is cleared first, so that a listener exception caught below
                        // cannot leave the id blocked.
                        notifyingIds[videoFile.id] = false
                        if (t == null || !t.isSuccess) {
                            notifyVideoError(key, videoFile)
                            return
                        }
                        notifyVideoSuccess(key, videoFile, t.data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onApiError(throwable: ApiException?) {
                    notifyingIds[videoFile.id] = false
                    super.onApiError(throwable)
                    notifyVideoError(key, videoFile)
                }

                // This also clears the flag after a normal completion.
                override fun onComplete() {
                    super.onComplete()
                    notifyingIds[videoFile.id] = false
                }
            })
    }

    private fun isVoucherRequesting(key: String): Boolean {
        return voucherRequesting[key] == true
    }

    /**
     * The client is created lazily once, and its callback is registered before any file is added.
     * The part size is 1024 * 1024 = 1048576 bytes.
     */
    private fun initUploadClient() {
        if (uploadClient == null) {
            uploadClient = VODUploadClientImpl(appContext)
            uploadClient?.init(uploadCallback)
            uploadClient?.setPartSize(1024 * 1024)
        }
    }

    private fun notifyUploadStarted(key: String, filePath: String) {
        getListeners().forEach {
            // Only VideoUploadListener instances that accept this key and path are told.
            if (it is VideoUploadListener && it.accept(key, filePath)) {
                it.onStart(key, filePath)
            }
        }
    }

    private fun notifyVideoSuccess(key: String, videoFile: VideoFile, t: VideoInfo) {
        // The post result is attached to the VideoFile before listeners receive it, and the
        // playback URL is derived from the returned id.
        videoFile.videoInfo = t
        videoFile.url = UploadHelper.videoUrl(t.id)
        LogUtil.log("===VideoUploader notifyVideoSuccess,url: ${videoFile.url}, filepath: ${videoFile.path}===", true)
        getListeners().forEach {
            if (it is VideoUploadListener && it.accept(key, videoFile.path)) {
                it.onVideoInfo(key, videoFile.path, videoFile, t)
            }
        }
    }

    private fun notifyVideoError(key: String, videoFile: VideoFile) {
        LogUtil.log("===VideoUploader notifyVideoError, filepath: ${videoFile.path}===", true)
        getListeners().forEach {
            if (it is VideoUploadListener && it.accept(key, videoFile.path)) {
                // The error passes the VideoFile along, so a listener can retry notifyVideoServer
                // with it.
                it.onError(key, ErrorType.VIDEO_FAILED, videoFile.path, videoFile)
            }
        }
    }
}
