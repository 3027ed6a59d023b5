/*
 * Drives a video share screen: it builds a VideoProcessor for the current video, restores a saved
 * draft into the view, and lets the user publish, save to drafts or share once the upload
 * finishes. Publish and save-to-drafts start compiling when the video is not ready and set a flag,
 * and the compile-finish listener resumes the deferred action. Upload progress flows from the
 * processor into progressLiveData scaled to at most 80, then a CountDownTimer raises it to 100,
 * after which the chosen share channel runs. Share outcomes from ShareCallback, from returning to
 * the screen and from publishing all end in handleShareResult. videoFrom must be set before
 * onCreate, because onCreate builds the processor from it.
 */
package com.brisazo.elderwand.camera.share

import android.media.MediaMetadataRetriever
import android.os.CountDownTimer
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.camera.CameraHelper
import com.brisazo.elderwand.camera.CameraParams
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.module.share.DateTimeFormatter
import com.brisazo.elderwand.camera.module.share.ImageUtils
import com.brisazo.elderwand.camera.module.share.PosterShareCallback
import com.brisazo.elderwand.camera.module.share.PosterShareHelper
import com.brisazo.elderwand.camera.module.share.PublishState
import com.brisazo.elderwand.camera.module.video.VideoCacheHelper
import com.brisazo.elderwand.camera.module.video.VideoProcessor
import com.brisazo.elderwand.camera.support.utils.Logger
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.httpprovider.data.ewd.CommunityTopic
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.elderwand.sensorsdata.SensorsTracker
import com.brisazo.visionapp.router.UserModule
import com.tencent.ugc.TXVideoInfoReader
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.nativeshare.lib.ShareListener
import com.belromex.nativeshare.lib.ShareManager
import com.belromex.nativeshare.lib.SharePlatform
import kotlin.math.roundToInt

@NBSInstrumented
class VideoSharePresenter(view: VideoShareView) : ActivityPresenter<VideoShareView>(view) {
    /**
     * Decides how the processor is set up, which params are saved and restored, and which tracking
     * labels are used. It is read in onCreate through initAndLoad, so it must be set before that
     * or lateinit throws.
     */
    lateinit var videoFrom: VideoFrom

    //上传完成后的视频信息
    private var remoteVideoInfo: VideoInfo? = null

    //本地视频路径
    lateinit var localVideoPath: String

    //本地封面图路径
    lateinit var localCoverPath: String

    /**
     * For PHOTO it is taken from the processor; for other origins it is used as the processor's
     * uuid when set. When non-blank, drafts are saved remotely under it, and after a successful
     * upload the file it names is deleted instead of saving the video to the album or drafts.
     */
    var sourcePath: String? = null

    /**
     * Replaced in initVideoProcessor after releasing the old one; public actions return early
     * while it is null.
     */
    private var processor: VideoProcessor? = null

    /**
     * Bar value from 0 to 100; the observer in onCreate displays only positive values.
     */
    private val progressLiveData = MutableLiveData<Int>()
    private val handler = Handler()
    /**
     * Runs for 300 ms with a 3000 ms interval and finishes the bar after an upload. onTick moves
     * from startProgress toward 100 by the elapsed share of 3000 ms: with startProgress 80 and 300
     * ms left, 80 + round(0.9 * 20) = 98. onFinish sets 100 and schedules hiding the bar and then
     * the share step.
     */
    private val progressTimer = object : CountDownTimer(300, 3000) {
        override fun onFinish() {
            progressLiveData.value = 100
            hideProgressLater()
        }

        override fun onTick(millisUntilFinished: Long) {
            progressLiveData.value = startProgress + ((1 - millisUntilFinished * 1.0 / 3000) * (100 - startProgress)).roundToInt()
        }
    }
    /**
     * Bar value captured when the timer starts, normally the 80 that a finished upload reports
     * through updateUploadProgress.
     */
    private var startProgress: Int = 0
    /**
     * True between onStop and onStart; it makes showUploadResult ask the user before sharing
     * instead of sharing at once.
     */
    private var inBackground = false
    /**
     * Set when a share action starts; the next onResume consumes it once and reports success.
     */
    private var resultPending = false
    /**
     * savingToDrafts and publishPending record an action deferred until compiling ends. The
     * compile-finish listener handles drafts first, and cancelUpload clears both.
     */
    private var savingToDrafts = false
    private var publishPending = false
    /**
     * compileFinished and lastCompileProgress feed getUploadProgress and getStageText for videos
     * without a recorded path.
     */
    private var compileFinished = false
    private var lastCompileProgress = 0
    /**
     * Whether a valid cover has been shown; when false, compile finish grabs the first frame as
     * the cover.
     */
    private var coverReady = false

    /**
     * Called after upload success. With a blank sourcePath, the local video goes to the album
     * (tracked) or to drafts, depending on the view's switch. Otherwise only the file named by
     * sourcePath is deleted.
     */
    private fun saveVideoLocally(videoInfo: VideoInfo) {
        val ctx = CameraHelper.context
        VideoCacheHelper.cacheVideoInfo(ctx, videoInfo.id, localVideoPath)
        val saveToAlbum = getView().saveToAlbumEnabled()
        ImageUtils.setSaveToAlbum(saveToAlbum)

        val videoID = sourcePath
        if (videoID.isNullOrBlank()) {
            if (saveToAlbum) {
                val userId = UserModule.instance().userId() ?: ""
                SensorsTracker.track("保存相册", mapOf("userId" to userId, "media" to "视频", "from" to "视频发布"))
                VideoCacheHelper.saveVideoToAlbum(ctx, localVideoPath, videoInfo.id, notifyMedia = true)
            } else {
                VideoCacheHelper.saveDraftVideo(ctx, localVideoPath, videoInfo.id, notifyMedia = true)
            }
        } else {
            VideoCacheHelper.deleteFile(ctx, videoID)
        }
    }

    /**
     * Runs the share channel selected in the view. resultPending is set first, so returning from
     * another app reports success in onResume. PUBLISH needs no channel and reports success
     * directly with NONE, which shows no toast but notifies the view.
     */
    private fun shareByType() {
        resultPending = true
        getView().resetShareState()
        val type = getView().currentShareType()
        when (type) {
            PublishState.COPY_LINK -> shareToCopyLink()
            PublishState.WECHAT_FRIEND -> shareToWechatFriend()
            PublishState.WECHAT_CIRCLE -> shareToWechatCircle()
            PublishState.WEIBO -> shareToWeibo()
            PublishState.PUBLISH -> handleShareResult(PublishState.NONE, false, true, true)
            else -> return
        }
    }

    /**
     * The share helpers dereference remoteVideoInfo with !!, so they may only run after
     * onUploadSuccess has stored it.
     */
    private fun shareToWechatFriend() {
        val title = remoteVideoInfo!!.title
        val miniUrl = remoteVideoInfo!!.miniUrl
        ImageUtils.shareWechatFriend(CameraHelper.context, localCoverPath, title, miniUrl, ShareCallback(PublishState.WECHAT_FRIEND, false))
    }

    private fun shareToWechatCircle() {
        val ctx = CameraHelper.context
        val title = remoteVideoInfo!!.title
        val videoId = remoteVideoInfo?.id ?: ""
        val duration = DateTimeFormatter.formatDuration(remoteVideoInfo!!.duration.toInt())
        val createdAt = DateTimeFormatter.formatDate(remoteVideoInfo!!.createdAt)
        // A poster image is built first from the cover and the video details. Only when it is
        // ready is it shared to moments; a failure reports through handleShareResult with a toast.
        PosterShareHelper.sharePoster(
                ctx,
                localCoverPath,
                title,
                videoId,
                duration,
                createdAt,
                object : PosterShareCallback {
                    override fun onPosterReady(posterPath: String) {
                        ShareManager.shareImage(
                                CameraHelper.context,
                                SharePlatform.WechatMoments,
                                posterPath,
                                listener = ShareCallback(PublishState.WECHAT_CIRCLE, false))
                    }

                    override fun onPosterFailed() {
                        handleShareResult(PublishState.WECHAT_CIRCLE, false, false, true)
                    }
                })
    }

    private fun shareToCopyLink() {
        val shareUrl = remoteVideoInfo!!.shareUrl
        ImageUtils.copyLink(shareUrl, true, ShareCallback(PublishState.COPY_LINK, false))
    }

    private fun shareToWeibo() {
    }

    /**
     * Text for the upload-success dialog, matching the chosen channel; other types get an empty
     * string.
     */
    private fun getShareResultText(): String {
        return when (getView().currentShareType()) {
            PublishState.COPY_LINK -> CameraHelper.context.getString(R.string.camera_share_video_link_copied)
            PublishState.WECHAT_FRIEND, PublishState.WECHAT_CIRCLE -> CameraHelper.context.getString(R.string.camera_share_video_wechat_share)
            PublishState.WEIBO -> CameraHelper.context.getString(R.string.camera_share_video_sina_share)
            else -> ""
        }
    }

    /**
     * Tracking label for the video's origin; origins other than the two listed give an empty
     * string.
     */
    private fun getSourceText(): String {
        return when (videoFrom) {
            VideoFrom.CAMERA_QUOTATION -> "录制"
            VideoFrom.PHOTO -> "上传"
            else -> ""
        }
    }

    /**
     * One literal when a recorded video exists or compiling is done, the other while the video is
     * still being generated.
     */
    private fun getStageText(): String {
        return if (getView().recordedPath() != null || compileFinished) "上传" else "生成"
    }

    /**
     * When the screen is stopped, sharing waits for the user to confirm in a dialog, whose action
     * runs shareByType.
     */
    private fun showUploadResult() {
        if (inBackground) {
            val title = CameraHelper.context.getString(R.string.camera_share_upload_success)
            getView().showUploadSuccess(title, getShareResultText()) { shareByType() }
        } else {
            shareByType()
        }
    }

    private fun validateTitle(): Boolean {
        val title = getView().titleText()
        if (title.isBlank()) {
            getView().showToast(R.string.desc_video_title_input_error_prompt)
            return false
        }
        return true
    }

    /**
     * Runs block now if no login is needed; otherwise runs it only after a successful login, and
     * shows a toast on failure.
     */
    private fun runWhenLoggedIn(action: String, block: (() -> Unit)?) {
        if (!UserModule.instance().needsLogin()) {
            block?.invoke()
        } else {
            getView().requestLogin(action, { block?.invoke() }, { getView().showToast("登录失败") })
        }
    }

    /**
     * Called from initAndLoad; it also sets localVideoPath from the processor's output path, which
     * later steps rely on.
     */
    private fun initVideoProcessor() {
        processor?.release()
        processor = VideoProcessor()

        processor!!.let {
            it.setVideoFrom(videoFrom)
            it.setInputPath(getView().recordedPath())
            localVideoPath = it.getOutputPath()

            // PHOTO reads the uuid from the params saved beside the output and takes sourcePath
            // from the processor. Other origins use sourcePath, or an empty uuid when it is unset.
            if (videoFrom == VideoFrom.PHOTO) {
                it.setVideoInfoUuid(it.loadParams(localVideoPath)["key_video_info_uuid"].toString())
                sourcePath = it.getSourcePath()
            } else {
                it.setVideoInfoUuid(sourcePath ?: "")
            }

            // These callbacks do nothing once the presenter is destroyed.
            it.setProgressListener { progress -> if (!isDestroyed()) updateUploadProgress(progress) }
            it.setUploadSuccessListener { videoInfo -> if (!isDestroyed()) onUploadSuccess(videoInfo) }
            it.setUploadFailListener { if (!isDestroyed()) onUploadFailed() }
            it.setCompileStateListener { if (!isDestroyed()) getView().showCompileStateChanged() }
            it.setCompileProgressListener { progress ->
                Logger.d("video_share_presenter->, onCompileProgress $progress")
                // Stored before the destroy check, so getUploadProgress still sees it.
                lastCompileProgress = progress
                if (!isDestroyed()) getView().updateCompileProgress(progress)
            }
            it.setCompileFinishListener { path ->
                Logger.d("video_share_presenter->, onCompileFinish")
                val userId = UserModule.instance().userId() ?: ""
                SensorsTracker.track("合成结果", mapOf("userId" to userId, "result" to "成功"))
                compileFinished = true
                // Without a cover, frame 0 of the compiled file is saved and used. If that fails,
                // the earlier localCoverPath is passed on and setCoverBitmap validates it.
                if (!coverReady) {
                    val bitmap = TXVideoInfoReader.getInstance().getSampleImage(0L, path)
                    val coverPath = if (bitmap != null) ImageUtils.saveBitmap(bitmap) else null
                    if (!coverPath.isNullOrBlank()) {
                        localCoverPath = coverPath
                    }
                    setCoverBitmap(localCoverPath)
                }
                getView().hideCompileProgress()

                // Resumes the action that started compiling, and a pending draft save wins over a
                // pending publish. The draft flag is cleared before calling saveToDrafts; publish
                // clears publishPending itself once it publishes.
                if (!isDestroyed()) {
                    if (savingToDrafts) {
                        savingToDrafts = false
                        saveToDrafts()
                    } else if (publishPending) {
                        publish()
                    }
                }
            }
            it.setPublishFailListener {
                val userId = UserModule.instance().userId() ?: ""
                SensorsTracker.track("合成结果", mapOf("userId" to userId, "result" to "失败"))
                getView().hideLoading()
                getView().showUploadFailed()
            }
        }
    }

    /**
     * Stops the timer and, after one second, hides the bar and moves on to the share step.
     */
    private fun hideProgressLater() {
        cancelTimer()
        handler.postDelayed({
            getView().hideProgress()
            showUploadResult()
        }, 1000)
    }

    /**
     * Common end of every share or publish outcome. fromCallback selects the per-channel toasts;
     * the resume path passes false to skip them. Any success, and also a Weibo failure, calls
     * onVideoShared with the remote id.
     */
    private fun handleShareResult(shareType: PublishState, isAppInstalled: Boolean, success: Boolean, fromCallback: Boolean) {
        getView().clearShareResult()
        if (fromCallback) {
            when (shareType) {
                PublishState.COPY_LINK -> if (success) getView().showToast(CameraHelper.context.getString(R.string.camera_share_video_link_copied)) else getView().showToast("复制视频链接失败")
                PublishState.WECHAT_CIRCLE -> if (!success) getView().showToast("生成图片失败")

                PublishState.WEIBO -> {
                    if (!isAppInstalled && success) ToastUtils.show(CameraHelper.context, "建议安装微博APP，分享微博的视频，粉丝可直接观看～")
                    else if (!success) {
                        ToastUtils.show(CameraHelper.context, "分享失败")
                        getView().onVideoShared("${remoteVideoInfo?.id}")
                    }
                }
                PublishState.PUBLISH -> if (success) getView().showToast("上传视频成功") else getView().showPublishFailed()
                else -> {
                }
            }
        }
        if (success) {
            getView().onVideoShared("${remoteVideoInfo?.id}")
        }
    }

    /**
     * With a sourcePath the draft is saved remotely under it, plus the current camera params for
     * PHOTO. Otherwise it is saved under localVideoPath, with camera params stored only when there
     * is no recorded path. Both use the current time in milliseconds as a string.
     */
    private fun saveDraftParams() {
        val posterUuid = sourcePath
        if (!posterUuid.isNullOrBlank()) {
            ImageUtils.saveRemoteDraft(posterUuid, getView().titleText(), localCoverPath, "${System.currentTimeMillis()}", getView().selectedTopic(), getView().isPublic())
            if (videoFrom == VideoFrom.PHOTO) {
                val param = CameraHelper.cameraService().cameraParams()
                param?.let { VideoCacheHelper.savePhotoParams(posterUuid, mapOf("key_camera_param" to it)) }
            }
        } else {
            ImageUtils.saveLocalDraft(localVideoPath, getView().titleText(), localCoverPath, "${System.currentTimeMillis()}", getView().selectedTopic(), getView().isPublic())
            val param = CameraHelper.cameraService().cameraParams()
            if (getView().recordedPath().isNullOrBlank() && param != null) VideoCacheHelper.saveVideoParams(localVideoPath, mapOf("key_camera_param" to param))
        }
    }

    private fun cancelTimer() {
        progressTimer.cancel()
    }

    fun deleteLocalVideo() {
        VideoCacheHelper.deleteVideo(localVideoPath)
    }

    /**
     * Opens the preview only when compiling has finished; otherwise shows a wait toast.
     */
    fun previewVideo() {
        val p = processor ?: return
        if (p.isCompileFinished()) {
            getView().openPreview(localVideoPath)
        } else {
            ToastUtils.show(CameraHelper.context, "视频正在生成中，请稍等")
        }
    }

    /**
     * Apart from tracking, only a camera-recorded video with no sourcePath deletes its local file.
     */
    fun reRecord() {
        val userId = UserModule.instance().userId() ?: ""
        SensorsTracker.track("重录", mapOf("userId" to userId, "stage" to getStageText(), "progress" to "${getUploadProgress()}%"))
        val posterUuid = sourcePath
        if (!posterUuid.isNullOrBlank()) {
            if (videoFrom == VideoFrom.PHOTO) {
            }
        } else if (videoFrom == VideoFrom.CAMERA_QUOTATION) deleteLocalVideo()
    }

    /**
     * Returns the duration in milliseconds, or 0 on any exception. A missing value becomes the
     * string "null", fails toInt and also gives 0. The retriever is released in every case.
     */
    fun parseDuration(path: String?): Int {
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(path)
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toString()
            return duration.toInt()
        } catch (e: Exception) {
            return 0
        } finally {
            mmr.release()
        }
    }

    /**
     * Without a recorded path: compile progress until compiling ends, then the processor's upload
     * progress while it processes localVideoPath, otherwise 100. With a recorded path: processor
     * progress while it processes that path, otherwise 100. With no processor the result is 0.
     */
    fun getUploadProgress(): Int {
        val processor = processor ?: return 0
        if (getView().recordedPath() == null) {
            return if (compileFinished) {
                if (processor.isProcessing(localVideoPath)) {
                    processor.getProgress()
                } else {
                    100
                }
            } else {
                lastCompileProgress
            }
        } else {
            if (processor.isProcessing(getView().recordedPath()!!)) {
                return processor.getProgress()
            } else {
                return 100
            }
        }
    }

    /**
     * Clearing both flags stops a later compile finish from starting a draft save or a publish.
     */
    fun cancelUpload() {
        val userId = UserModule.instance().userId() ?: ""
        SensorsTracker.track("取消上传", mapOf("userId" to userId, "progress" to "${getUploadProgress()}%"))
        getView().hideProgress()
        savingToDrafts = false
        publishPending = false
        processor?.stopUpload()
    }

    /**
     * Rejects invalid images with a toast, leaving coverReady unchanged. With resetPath the image
     * is decoded and re-saved, and localCoverPath becomes the saved copy. Without it the current
     * localCoverPath is shown as is, as loadDraft does for a stored cover.
     */
    fun setCoverBitmap(srcPath: String?, resetPath: Boolean = true) {
        if (!ImageUtils.isValidImage(srcPath)) {
            getView().showToast("图片无效")
            return
        }
        coverReady = true
        if (resetPath) {
            Logger.d("handleCoverBitmap: $localCoverPath")
            val bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcPath)
            localCoverPath = BitmapSaver.save(bitmap, srcPath!!)
        }
        Logger.d("cover-path->$localCoverPath")
        getView().showCover(localCoverPath)
    }

    /**
     * Upload fills only 0 to 80 of the bar, e.g. 50 -> 40 and 100 -> 80; the timer after success
     * covers the rest.
     */
    fun updateUploadProgress(progress: Int) {
        progressLiveData.value = (progress * 0.8).roundToInt()
    }

    /**
     * Reports failure with NONE, so no channel toast appears and onVideoShared is not called.
     */
    fun onUploadFailed() {
        val userId = UserModule.instance().userId() ?: ""
        SensorsTracker.track("上传结果", mapOf("userId" to userId, "result" to "失败", "from" to "股博视APP"))
        cancelTimer()
        getView().hideProgress()
        handleShareResult(PublishState.NONE, false, false, true)
    }

    /**
     * remoteVideoInfo must be stored before the timer starts, because the share step that follows
     * the timer reads it.
     */
    fun onUploadSuccess(videoInfo: VideoInfo) {
        val userId = UserModule.instance().userId() ?: ""
        SensorsTracker.track("上传结果", mapOf("videoid" to videoInfo.id, "userId" to userId, "result" to "成功", "from" to "股博视APP"))
        remoteVideoInfo = videoInfo
        saveVideoLocally(videoInfo)
        startProgressTimer()
    }

    /**
     * Converts milliseconds to minutes and seconds, e.g. 125000 -> 125 s -> 2分5秒; any remainder
     * under a second is dropped.
     */
    fun formatDuration(duration: Int): String {
        val seconds = duration / 1000
        return "${seconds / 60}分${seconds % 60}秒"
    }

    /**
     * Needs videoFrom. Shows the empty state when the processor has no draft; otherwise restores
     * the draft.
     */
    fun initAndLoad() {
        initVideoProcessor()
        if (!processor!!.isDraftLoaded()) {
            getView().showNoVideo()
        } else {
            loadDraft()
        }
    }

    /**
     * Restores the cover, title, tags and topic from the params saved for localVideoPath. A stored
     * cover is shown without re-saving. If there is none, frame 0 of the recorded video is tried,
     * and on any failure the cover is cleared and coverReady stays false.
     */
    private fun loadDraft() {
        val properties = processor!!.loadParams(localVideoPath)
        //封面图
        localCoverPath = properties["key_image_path"]?.toString() ?: ""
        if (localCoverPath.isBlank()) {
            val path = getView().recordedPath()
            if (path.isNullOrBlank()) {
                coverReady = false
                getView().clearCover(null)
            } else {
                val bitmap = TXVideoInfoReader.getInstance().getSampleImage(0L, getView().recordedPath())
                val coverPath = if (bitmap != null) ImageUtils.saveBitmap(bitmap) else null
                if (coverPath.isNullOrBlank()) {
                    coverReady = false
                    getView().clearCover(null)
                } else {
                    localCoverPath = coverPath
                    setCoverBitmap(localCoverPath)
                }
            }
        } else {
            setCoverBitmap(localCoverPath, false)
        }
        //标题
        val title = properties["key_video_title"]?.toString() ?: ""
        getView().setVideoTitle(title)
        //标签
        val tags = ImageUtils.defaultTags()
        getView().setVideoTags(tags)
        // Only DRAFTS restores the topic and origin from the saved params; a value of the wrong
        // type becomes null through as?.
        if (videoFrom == VideoFrom.DRAFTS) {
            getView().setCommunityTopic(properties["key_video_community_topic"] as? CommunityTopic)
            getView().setVideoOrigin(properties["key_video_form"] as? VideoFrom)
        } else {
            getView().setCommunityTopic(CameraHelper.currentTopic())
        }
    }

    /**
     * Starts the finishing animation from the current bar value; onCreate sets progressLiveData to
     * 0, so the !! holds after that.
     */
    private fun startProgressTimer() {
        startProgress = progressLiveData.value!!
        progressTimer.start()
    }

    /**
     * Tracking happens before title validation, so the event is recorded even when publishing
     * stops there. With no recorded path, toString gives "null", parseDuration returns 0 and the
     * time reads 0分0秒.
     */
    fun publish() {
        if (processor == null) return
        val stageText = getStageText()
        Logger.d("video_share_presenter->, tryToPublish stage->$stageText,progress->${getUploadProgress()}")
        val userId = UserModule.instance().userId() ?: ""
        SensorsTracker.track("发布", mapOf("userId" to userId,
                "stage" to stageText,
                "progress" to "${getUploadProgress()}%",
                "source" to getSourceText(),
                "recordtime" to formatDuration(parseDuration(getView().recordedPath().toString()))
        ))
        if (!validateTitle()) return
        val recordPath = getView().recordedPath()
        val proUuid = sourcePath
        // Camera params come from the current camera when there is no recorded path, and from the
        // video params saved for the recorded path when sourcePath is blank. PHOTO with a
        // sourcePath uses the current camera; any other origin uses the photo params saved under
        // sourcePath.
        val params = if (recordPath.isNullOrBlank()) {
            CameraHelper.cameraService().cameraParams()
        } else {
            if (proUuid.isNullOrBlank()) {
                VideoCacheHelper.loadVideoParams(recordPath)["key_camera_param"] as? CameraParams
            } else {
                if (videoFrom == VideoFrom.PHOTO) {
                    CameraHelper.cameraService().cameraParams()
                } else {
                    VideoCacheHelper.loadPhotoParams(proUuid)["key_camera_param"] as? CameraParams
                }
            }
        }

        // Tags combine the params' tags with the tag ids of the selected topic.
        val tags = arrayListOf<String>()
        params?.tags()?.let { tags.addAll(it) }
        val description = params?.description()


        val topic = getView().selectedTopic()
        val topicTags = topic?.videoTags?.tags?.map { it.tagId }
        if (topicTags != null) tags.addAll(topicTags)
        runWhenLoggedIn("视频发布") {
            val p = processor!!
            // When the cover or the compiled video is missing, compiling starts. publishPending
            // then makes the compile-finish listener call publish again, which repeats validation
            // and login.
            if (localCoverPath.isBlank() || !p.isCompileFinished()) {
                publishPending = true
                getView().showLoading()
                p.startCompile()
            } else {
                publishPending = false
                p.publishVideo(getView().titleText(), localCoverPath, tags, description, topic?.id)
            }
        }
    }

    /**
     * Without a processor nothing happens. If compiling is done, params are saved before the login
     * gate, which only guards the saved message. Otherwise compiling starts and the compile-finish
     * listener calls back here.
     */
    fun saveToDrafts() {
        val p = processor ?: return
        Logger.d("video_share_presenter->, saveToDrafts stage->${getStageText()},progress->${getUploadProgress()}")
        val userId = UserModule.instance().userId() ?: ""
        SensorsTracker.track("存草稿箱", mapOf("userId" to userId, "stage" to getStageText(), "progress" to "${getUploadProgress()}%"))
        if (p.isCompileFinished()) {
            saveDraftParams()
            getView().hideLoading()
            runWhenLoggedIn("存草稿箱") { getView().showDraftSaved() }
        } else {
            getView().showLoading()
            savingToDrafts = true
            p.startCompile()
        }
    }

    /**
     * A blank sourcePath leaves nothing to delete.
     */
    fun deleteSourceFile() {
        val videoID = sourcePath
        if (!videoID.isNullOrBlank()) {
            val ctx = CameraHelper.context
            VideoCacheHelper.deleteFile(ctx, videoID)
        }
    }

    /**
     * owner must be non-null. The bar starts at 0, which the observer ignores, and the processor
     * is built only after observing.
     */
    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        progressLiveData.value = 0
        progressLiveData.observe(owner!!, Observer { progress ->
            if (progress != null && progress > 0) {
                getView().showProgress(progress)
            }
        })
        initAndLoad()
    }

    /**
     * Releases the processor and stops the timer before the base teardown.
     */
    override fun onDestroy(owner: LifecycleOwner?) {
        processor?.release()
        cancelTimer()
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner?) {
        super.onPause(owner)
        processor?.pause()
    }

    /**
     * Returning from a share app counts as success, reported once without channel toasts.
     */
    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        processor?.resume()
        if (resultPending) {
            resultPending = false
            handleShareResult(PublishState.NONE, false, true, false)
        }
    }

    override fun onStart(owner: LifecycleOwner?) {
        super.onStart(owner)
        inBackground = false
    }

    override fun onStop(owner: LifecycleOwner?) {
        super.onStop(owner)
        inBackground = true
    }

    /**
     * Passes listener results for one channel to handleShareResult with fromCallback true; the
     * listener's map and error are not used.
     */
    private inner class ShareCallback(private val shareType: PublishState, private val isAppInstalled: Boolean) : ShareListener {
        override fun onShareFailed(map: HashMap<String, Any>?, error: Throwable?) {
            handleShareResult(shareType, isAppInstalled, false, true)
        }

        override fun onShareSuccess(map: HashMap<String, Any>?) {
            handleShareResult(shareType, isAppInstalled, true, true)
        }
    }
}
