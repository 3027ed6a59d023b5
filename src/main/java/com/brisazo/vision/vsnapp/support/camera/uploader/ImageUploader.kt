/*
 * Uploads local images through the VOD upload SDK after getting a per-file voucher.
 * checkPermissionAndUpload asks AppUtil for upload permission. startUploadTask then either replays
 * a cached result, reuses a stored voucher, or requests a new one. A voucher that arrives triggers
 * uploadFile, which queues or resumes the file on the lazily created client and starts it. The SDK
 * then drives uploadCallback: onUploadStarted applies the voucher's auth and address, progress and
 * failure go to listeners, and success caches an ImageFile. The internal maps are keyed by the
 * local file path, and notifications reach listeners through UploadNotifier.
 */
package com.brisazo.vision.vsnapp.support.camera.uploader

import android.content.Context
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile
import com.brisazo.elderwand.httpprovider.data.ewd.Voucher
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.vision.vsnapp.support.camera.media.VideoUtils
import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.elderwand.camera.support.upload.data.UploadState
import com.brisazo.vision.vsnapp.support.camera.upload.listener.ImageUploadListener
import com.brisazo.vision.vsnapp.support.upload.OssHelper
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil

/**
 * 图片上传器，封装sdk回调与图片上传
 */
internal class ImageUploader(private val context: Context) : UploadNotifier() {
    /**
     * Moves from NONE to INIT in startUploadTask and to START in uploadFile; while it is still
     * NONE, handleVoucherSuccess discards any voucher that arrives.
     */
    private var state = UploadState.NONE
    /**
     * Registered once with the client in initClient; each callback's filePath is the local path
     * passed to addFile, so it serves directly as the key for vouchers and listener notifications.
     */
    private val uploadCallback = object : VODUploadCallback() {

        override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {
            super.onUploadStarted(uploadFileInfo)
            LogUtil.log("===ImageUploader onUploadStarted: ${uploadFileInfo?.filePath}===", true)
            uploadFileInfo?.let {
                // The voucher was stored under this path by handleVoucherSuccess; without one the
                // file cannot be authorised, so listeners receive an auth failure instead.
                vouchers[it.filePath]?.also { voucher ->
                    vodClient?.setUploadAuthAndAddress(it, voucher.auth, voucher.address)
                } ?: run {
                    notifyAuthFailed(it.filePath)
                }
            }
        }

        override fun onUploadTokenExpired() {
            super.onUploadTokenExpired()
            LogUtil.log("===ImageUploader onUploadTokenExpired===", true)

        }

        override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) {
            super.onUploadSucceed(uploadFileInfo)
            LogUtil.log("===ImageUploader onUploadSucceed: ${uploadFileInfo?.filePath}===", true)
            uploadFileInfo?.let {
                val voucher = vouchers[it.filePath]!!
                recordUploadedFile(it, voucher)
            }
        }

        override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
            super.onUploadProgress(uploadFileInfo, uploadedSize, totalSize)
            LogUtil.debug("===ImageUploader onUploadProgress: ${uploadFileInfo?.filePath} , uploadedSize: $uploadedSize , totalSize: $totalSize===")

            uploadFileInfo?.let {
                // The path is passed as both key and filePath, matching how uploadFile keys the
                // task.
                notifyUploadProgress(it.filePath,it.filePath,uploadedSize,totalSize)
            }
        }

        override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String?, message: String?) {
            super.onUploadFailed(uploadFileInfo, code, message)
            LogUtil.log("===ImageUploader onUploadFailed: ${uploadFileInfo?.filePath} code: $code, message: $message===", true)

            uploadFileInfo?.let {
                notifyUploadFailed(it.filePath,ErrorType.UPLOAD_FAILED,it.filePath)
            }
        }
    }

    /**
     * Finished results by local path; a hit makes startUploadTask report success again without
     * uploading.
     */
    private val uploadedFiles = mutableMapOf<String, ImageFile>()
    /**
     * Vouchers by local path, kept after use so a restarted task can skip the voucher request.
     */
    private val vouchers = mutableMapOf<String, Voucher>()
    private val lastRequestTimes = mutableMapOf<String, Long>() //上次请求时间
    private val requestIntervalMs = 10000L //请求间隔
    private var vodClient: VODUploadClientImpl? = null
    /**
     * Set to false when a task starts and again in uploadFile; handleVoucherSuccess proceeds only
     * on false, so a null entry for a never-started path, or a true entry, drops the voucher.
     */
    private val cancelStatus = mutableMapOf<String, Boolean?>()

    /***
     * check Permission,upload file to OSS
     *
     * 检查文件上传权限，并且执行文件上传
     * @param filePath file path(文件路径)
     */
    fun checkPermissionAndUpload(key: String, filePath: String) {
        //check permission first
        AppUtil.requireUploadFileAuth { success ->
            if (!success) {
                // Denied permission is reported as an upload failure, and no voucher is requested.
                notifyUploadFailed(key,ErrorType.UPLOAD_FAILED,filePath)
                return@requireUploadFileAuth
            }
            startUploadTask(key, filePath)
        }
    }

    private fun notifyListeners(key: String) {
        // Only ImageUploadListener instances that accept the key get onStart; plain
        // UploadListeners are skipped.
        getListeners().forEach { listener ->
            if (listener is ImageUploadListener && listener.accept(key,key)) {
                listener.onStart(key,key)
            }
        }
    }

    private fun shouldRequestVoucher(key: String): Boolean {
        val lastTime = lastRequestTimes[key]
        // True when no request was recorded or more than 10000 ms have passed; e.g. a call at 1000
        // and another at 5000 differ by 4000, so the second is skipped. abs means a backwards
        // clock jump larger than the interval still allows a request.
        return lastTime?.let { Math.abs(System.currentTimeMillis() - it) > requestIntervalMs } ?: true
    }

    /***
     *  get the upload voucher
     *  获取OSS上传凭证
     */
    private fun requestVoucher(key: String) {
        if (shouldRequestVoucher(key)) {
            // Stamped before subscribing so repeated calls within the interval do not fire
            // parallel requests for the same path.
            lastRequestTimes[key] = System.currentTimeMillis()
            val service = ServiceProvider.getVoucherService()
            service.createImageVoucher().subscribe(object : ResultSubscriber<Result<Voucher>>() {
                override fun onNext(result: Result<Voucher>?) {
                    // Reset to 0 on any response, so the next call is allowed at once instead of
                    // waiting out the interval.
                    lastRequestTimes[key] = 0
                    if (result?.isSuccess == true) {
                        handleVoucherSuccess(key, result.data)  // 处理上传权限获取成功
                    } else {
                        notifyAuthFailed(key)
                    }
                }

                override fun onApiError(apiException: ApiException?) {
                    lastRequestTimes[key] = 0
                    super.onApiError(apiException)
                    notifyAuthFailed(key)
                }
            })
        }

    }

    private fun handleVoucherSuccess(key: String, result: Voucher) {
        // A voucher that arrives while state is still NONE is discarded.
        if (state == UploadState.NONE) {
            LogUtil.log("====ImageUploader handlerOSSVoucherSuccess, uploader is release or not init", true)
            return
        }
        if (cancelStatus[key] == false) {
            vouchers[key] = result
            uploadFile(key)
        } else {
            LogUtil.log("====ImageUploader handlerOSSVoucherSuccess, cancel status is true", true)
        }

    }

    private fun initClient(){
        // Created only once; 1 * 1024 * 1024 gives parts of 1,048,576 bytes.
        if (vodClient == null) {
            vodClient = VODUploadClientImpl(context)
            vodClient?.init(uploadCallback)
            vodClient!!.setPartSize(1 * 1024 * 1024L) // set the part size
        }
    }

    private fun hasUploadFile(filePath:String):Boolean{
        // False when the client is null or the path is not in its queue.
        return vodClient?.listFiles()?.find {
            it.filePath == filePath
        } != null
    }

    private fun recordUploadedFile(uploadFileInfo: UploadFileInfo, voucher: Voucher) {
        // The ImageFile is built from the local file, then given the voucher id, the object key
        // and that key's URL.
        val imageFile = VideoUtils.resolveImageFile(uploadFileInfo.filePath)
        imageFile.id = voucher.id
        imageFile.fileName = uploadFileInfo.`object`
        imageFile.url = OssHelper.getObjectUrl(uploadFileInfo.`object`)
        uploadedFiles[uploadFileInfo.filePath] = imageFile
        notifyUploadSuccess(uploadFileInfo.filePath, uploadFileInfo.filePath, imageFile)
        LogUtil.debug("===ImageUploader onUploadSuccess: url: ${imageFile.url}  ===")
    }

    private fun startUploadTask(key: String, path: String) {
        // Marks the path as not cancelled first, so a voucher that returns later is accepted.
        cancelStatus[path] = false
        initClient()

        if (state == UploadState.NONE) {
            state = UploadState.INIT
        }

        // Order matters: cached result first, then a stored voucher, and only then a network
        // request.
        if (uploadedFiles[path] != null) {
            val imageFile = uploadedFiles[path]!!
            notifyUploadSuccess(path, path, imageFile)
            return
        }

        //已经请求上传凭证
        if (vouchers[path] != null) {
            uploadFile(path)
            return
        }

        // Does nothing if a request for this path was sent less than 10 seconds ago and has not
        // yet answered.
        requestVoucher(path)
    }


    private fun uploadFile(key: String) {
        cancelStatus[key] = false
        notifyListeners(key)
        state = UploadState.START
        // A path not yet queued is added under a new dated object key; one already queued is
        // resumed at its index instead of being added twice.
        if(!hasUploadFile(key)){
            val type = resolveMediaType(key)
            vodClient!!.addFile(key, OssHelper.getEndpoint(), OssHelper.getBucket(), UploadHelper.buildObjectKey(type!!))
        }else{
            val index = vodClient?.listFiles()?.indexOfFirst { it.filePath == key }
            index?.let {
                if(it != -1)
                vodClient!!.resumeFile(it)
            }
        }
        // Called in both branches, so a resumed file is also started.
        vodClient!!.start()
    }


}
