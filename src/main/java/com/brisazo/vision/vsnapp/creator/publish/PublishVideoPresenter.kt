/*
 * Runs the upload-then-publish flow for a video. startPublish uploads the cover image first. The
 * cover's success starts the video upload, and the video's success either creates a new
 * publication or updates an existing one, depending on whether the view has a video id. Two
 * listener objects receive the uploader callbacks and match each one against the view's current
 * cover and video paths. They share progress values, stored cover URLs and published flags. The
 * active flag gates view callbacks and continuation of the chain, and network results come back
 * through dispatchEvent, which maps event keys to view methods.
 */
package com.brisazo.vision.vsnapp.creator.publish

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.EventData
import com.brisazo.data.publish.PublishVideoInfo
import com.brisazo.data.tag.TagLimitData
import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.vision.vsnapp.support.camera.upload.listener.ImageUploadListener
import com.brisazo.vision.vsnapp.support.camera.upload.listener.VideoUploadListener
import com.brisazo.vision.vsnapp.support.camera.uploader.ImageUploader
import com.brisazo.vision.vsnapp.support.camera.uploader.VideoUploader2
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import kotlin.math.roundToInt

class PublishVideoPresenter(view: PublishVideoView) : LazyFragmentPresenter<PublishVideoView>(view) {

    /**
     * Both uploaders use the application context. They get their listeners in init and lose them
     * only in onDestroy.
     */
    private val videoUploader = VideoUploader2(VisionApplication.getContext())
    private val imageUploader = ImageUploader(VisionApplication.getContext())

    /**
     * Keyed by local cover path. If a URL is already stored for the current path, uploadCover
     * skips the image upload, and buildPublishParams sends the stored URL as "image".
     */
    private val coverUrls: MutableMap<String, String> = mutableMapOf()
    private var imageState = UploadStatus.NONE
    private var videoState = UploadStatus.NONE

    // Overall progress weights the cover upload at 10% and the video upload at 90%.
    private var imageProgress = 0
    private var videoProgress = 0
    /**
     * Set by startPublish and cleared by cancelPublish. When it is false, callbacks still record
     * progress and state, but they neither update the view nor start the next step.
     */
    private var active = false

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the presenter.
     * Uploader callbacks post their view updates through it.
     */
    private val handler = Handler()
    /**
     * Maps a file path to its published state. onVideoInfo sets true. A VIDEO_FAILED error sets
     * false under the error message, or under an empty string when the message is null.
     */
    private val publishedFlags = mutableMapOf<String, Boolean>()

    private val imageCallback = object : ImageUploadListener() {

        override fun onStart(key: String, filePath: String) {
            super.onStart(key, filePath)
            // Only the view's current cover path counts, so other uploads through the same
            // uploader are ignored. Progress is pushed only while resumed, and onResume re-pushes
            // the combined value.
            if (filePath == view.coverPath) {
                imageState = UploadStatus.UPLOADING
                if (active && isResumed) {
                    // With the cover not yet done and the video at 0, this gives 0. With the cover
                    // at 100 and the video at 50, it gives 10 + 45 = 55. toInt truncates any
                    // fraction.
                    val progress = ((imageProgress * 0.1) + (videoProgress * 0.9)).toInt()
                    handler.post {
                        view.updateUploadProgress(progress)
                    }
                }
            }
        }

        override fun onError(key: String, errorType: ErrorType, message: String?, data: Any?) {
            super.onError(key, errorType, message, data)
            // Resetting cover progress to 0 drops the combined figure to the video share alone.
            if (message == view.coverPath) {
                imageProgress = 0
                imageState = UploadStatus.ERROR
                if (active) {
                    handler.post {
                        view.onPublishError("网络异常")
                    }
                }
            }
        }

        // The URL is stored even when inactive, so a later startPublish finds it and goes straight
        // to uploadVideo.
        override fun onImageFile(key: String, filePath: String, imageFile: ImageFile) {
            super.onImageFile(key, filePath, imageFile)
            if (filePath == view.coverPath) {
                imageProgress = 100
                imageState = UploadStatus.SUCCESS
                coverUrls[filePath] = imageFile.url
                if (active) {
                    uploadVideo()
                }
            }
        }
    }

    private val videoCallback = object : VideoUploadListener() {

        override fun onStart(key: String, filePath: String) {
            super.onStart(key, filePath)
            // Video callbacks match on the key, which uploadVideo sets equal to the file path.
            if (key == view.videoFilePath) {
                videoState = UploadStatus.UPLOADING
                if (active && isResumed) {
                    val progress = ((imageProgress * 0.1) + (videoProgress * 0.9)).toInt()
                    handler.post {
                        view.updateUploadProgress(progress)
                    }
                }
            }
        }

        override fun onProgress(key: String, filePath: String, uploaded: Long, total: Long) {
            super.onProgress(key, filePath, uploaded, total)
            if (key == view.videoFilePath) {
                // For example, 512 of 2048 bytes gives 25. With the cover finished, the combined
                // value is 10 + 22.5 = 32.5, shown as 32.
                videoProgress = (uploaded * 100.0 / total).roundToInt()
                if (active && isResumed) {
                    val progress = ((imageProgress * 0.1) + (videoProgress * 0.9)).toInt()
                    handler.post {
                        view.updateUploadProgress(progress)
                    }
                }
            }
        }

        override fun onError(key: String, errorType: ErrorType, message: String?, data: Any?) {
            super.onError(key, errorType, message, data)
            if (key == view.videoFilePath) {
                // Only this error type marks a file as not published. Other failures leave
                // publishedFlags unchanged.
                if (errorType == ErrorType.VIDEO_FAILED) {
                    publishedFlags[message ?: ""] = false
                }
                videoProgress = 0
                videoState = UploadStatus.ERROR
                if (active) {
                    handler.post {
                        view.onPublishError("网络异常")
                    }
                }
            }
        }

        // Progress reaches 100 here. If no cover URL is stored for the current cover path, the
        // cover is uploaded again, and its success calls uploadVideo once more. Otherwise a blank
        // view video id leads to a new publication and a present one to an update.
        override fun onVideoFile(key: String, filePath: String, videoFile: VideoFile) {
            super.onVideoFile(key, filePath, videoFile)
            if (key == view.videoFilePath) {
                videoProgress = 100
                videoState = UploadStatus.SUCCESS
                if (active && isResumed) {
                    val progress = ((imageProgress * 0.1) + (videoProgress * 0.9)).toInt()
                    handler.post {
                        view.updateUploadProgress(progress)
                    }
                }
                if (active) {
                    val coverUrl = coverUrls[view.coverPath ?: ""]
                    if (coverUrl.isNullOrBlank()) {
                        uploadCover()
                    } else {
                        val videoId = view.videoId
                        if (videoId.isNullOrBlank()) {
                            publishVideo(filePath, videoFile)
                        } else {
                            submitPublish(videoId, videoFile)
                        }
                    }
                }
            }
        }

        // Marks the path as published and reports success. publishVideo checks this flag, so a
        // later video success for the same path will not create a second publication.
        override fun onVideoInfo(key: String, filePath: String, videoFile: VideoFile, videoInfo: VideoInfo) {
            super.onVideoInfo(key, filePath, videoFile, videoInfo)
            if (key == view.videoFilePath) {
                publishedFlags[filePath] = true
                if (active) {
                    handler.post {
                        view.onPublishSuccess()
                    }
                }
            }
        }
    }

    init {
        imageUploader.addListener(imageCallback)
        videoUploader.addListener(videoCallback)
    }

    /**
     * Runs first in the chain. The cover path serves as both key and file path, and imageCallback
     * compares it with view.coverPath.
     */
    private fun uploadCover() {
        val coverPath = view.coverPath
        val coverUrl = coverUrls[coverPath]
        if (coverUrl.isNullOrBlank()) {
            if (coverPath.isNullOrBlank()) {
                if (active) {
                    view.onPublishError("封面图片不存在")
                }
            } else {
                imageUploader.checkPermissionAndUpload(coverPath, coverPath)
            }
        } else {
            uploadVideo()
        }
    }

    private fun uploadVideo() {
        val videoPath = view.videoFilePath
        if (videoPath.isNullOrBlank()) {
            if (active) {
                view.onPublishError("视频文件不存在")
            }
        } else {
            // The video path is both key and file path, which is what videoCallback compares
            // against.
            videoUploader.upload(videoPath, videoPath)
        }
    }

    /**
     * active must be true before uploadCover runs, or its callbacks would not continue to the
     * video upload.
     */
    fun startPublish() {
        active = true
        view.showUploadingState()
        uploadCover()
    }

    /**
     * The uploaders are not stopped. Running uploads keep reporting, but their results no longer
     * reach the view or trigger publishing.
     */
    fun cancelPublish() {
        active = false
        view.hideUploadProgress()
    }

    /**
     * Gives false for a null path, an unknown path, or a path flagged false after a failure.
     */
    fun isVideoPublished(): Boolean {
        val filePath = view.videoFilePath
        return publishedFlags[filePath] == true
    }

    /**
     * A non-null publishId adds "id", which turns the request into an update of that video.
     * Optional fields go in only when the view returns non-null values. A missing cover URL is
     * sent as an empty string.
     */
    private fun buildPublishParams(
        file: VideoFile,
        publishId: String?
    ): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        if (publishId != null) {
            params["id"] = publishId
        }
        params["title"] = view.titleText
        val coverUrl = coverUrls[view.coverPath]
        params["image"] = coverUrl ?: ""
        params["videoId"] = file.id
        params["topicId"] = view.topicId
        params["isAutoPublish"] = true
        params["isPay"] = false
        params["videoType"] = 0

        val eventId = view.eventId
        if (eventId != null) {
            params["bigEventId"] = eventId.toInt()
        }

        val tagIds = view.allTagIds
        if (tagIds != null) {
            params["tagIds"] = tagIds
        }

        val conceptTagIds = view.conceptTagIds
        if (conceptTagIds != null) {
            params["matterIds"] = conceptTagIds
        }

        val labelTagIds = view.labelTagIds
        if (labelTagIds != null) {
            params["conceptIds"] = labelTagIds
        }

        val voteId = view.voteId
        if (voteId != null) {
            params["voteId"] = voteId.toInt()
        }

        return params
    }

    /**
     * Synchronized on the presenter. It returns early when the path is already flagged as
     * published, so a repeated video success cannot send a second create request.
     */
    @Synchronized
    private fun publishVideo(filePath: String, videoFile: VideoFile) {
        if (publishedFlags[filePath] == true) {
            return
        }

        val params = buildPublishParams(videoFile, null)
        // The result is observed on the main thread, and both outcomes go through dispatchEvent to
        // the view.
        HttpApiFactory.getHttpApi()
            .publishVideo(params as HashMap<String, Any>)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dispatchEvent("key_publish_fail", message)
                }

                override fun onData(value: Optional<Any>) {
                    dispatchEvent("key_publish_success", Any())
                }
            })
    }

    /**
     * Used when the view already has a video id. Unlike publishVideo, it does not check
     * publishedFlags.
     */
    private fun submitPublish(videoId: String?, videoFile: VideoFile) {
        val params = buildPublishParams(videoFile, videoId)
        HttpApiFactory.getHttpApi()
            .updateVideo(params as HashMap<String, Any>)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<Any>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dispatchEvent("key_publish_fail", message)
                }

                override fun onData(value: Optional<Any>) {
                    dispatchEvent("key_publish_success", Any())
                }
            })
    }

    fun loadTagLimit() {
        HttpApiFactory.getHttpApi()
            .getTagLimit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<List<TagLimitData>>() {

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dispatchEvent("key_load_tag_limit_fail", message)
                }

                // Passes the list element at index 2, or null when the response carries no list.
                override fun onData(value: Optional<List<TagLimitData>>) {
                    dispatchEvent("key_load_tag_limit_success", value.orNull()?.get(2))
                }
            })
    }

    fun loadEventList() {
        HttpApiFactory.getHttpApi()
            .getEventList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<List<EventData>>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    // Failure sends null under the same key as success, so the view always
                    // receives one showEvents call per load.
                    dispatchEvent("key_load_event_list_result", null)
                }

                override fun onData(value: Optional<List<EventData>>) {
                    dispatchEvent("key_load_event_list_result", value.orNull())
                }
            })
    }

    fun loadVideoDetail(id: String) {
        HttpApiFactory.getHttpApi()
            .getVideoDetails(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<PublishVideoInfo>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dispatchEvent("key_load_video_detail_fail", message)
                }

                override fun onData(value: Optional<PublishVideoInfo>) {
                    val data = value.orNull()
                    dispatchEvent("key_load_video_detail_success", data)
                }
            })
    }

    /**
     * Progress updates made while not resumed were skipped. This pushes the current combined value
     * once the screen is visible again.
     */
    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        if (active) {
            val progress = ((imageProgress * 0.1) + (videoProgress * 0.9)).toInt()
            handler.post {
                view.updateUploadProgress(progress)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Listeners stay attached while stopped, so an upload that finishes in the background still
        // drives the publish; they are removed only with the presenter.
        imageUploader.removeListener(imageCallback)
        videoUploader.removeListener(videoCallback)
    }

    /**
     * super runs first, and keys not listed here only reach it. Where the data is not a String,
     * the fallback messages shown here are used instead.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "key_load_video_detail_success" -> view.bindPublishInfo(data[0] as? PublishVideoInfo)
            "key_load_video_detail_fail" -> view.onUploadFailedMessage(data[0] as? String ?: "视频信息获取失败")

            "key_load_event_list_result" -> view.showEvents(data[0] as? List<EventData>)

            "key_load_tag_limit_success" -> view.onTagLimitLoaded(data[0] as? TagLimitData)
            "key_load_tag_limit_fail" -> view.onUploadFinished(data[0] as? String)

            "key_publish_fail" -> view.onPublishError(data[0] as? String ?: "视频发布失败")
            "key_publish_success" -> view.onPublishSuccess()
        }

    }
}
