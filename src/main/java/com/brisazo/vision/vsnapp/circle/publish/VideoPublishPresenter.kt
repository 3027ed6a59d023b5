/*
 * Runs a two-stage publish: the cover image is uploaded first and its URL cached by file path,
 * then the video is uploaded, and once its file is confirmed the video server is notified with the
 * cover URL and the view's title, description, topic and location. Upload outcomes arrive through
 * two listener objects registered on the uploaders, which update the shared progress and state
 * fields and post UI updates through a Handler. The active flag, set by startPublish and cleared
 * by deactivate, decides whether callbacks continue the chain or show toasts. Listeners are
 * detached on fragment stop and reattached on resume.
 */
package com.brisazo.vision.vsnapp.circle.publish

import android.graphics.Bitmap
import android.os.Handler

import androidx.lifecycle.LifecycleOwner

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.camera.media.ImageUtils
import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.vision.vsnapp.support.camera.upload.listener.ImageUploadListener
import com.brisazo.vision.vsnapp.support.camera.upload.listener.VideoUploadListener
import com.brisazo.vision.vsnapp.support.camera.uploader.ImageUploader
import com.brisazo.vision.vsnapp.support.camera.uploader.VideoUploader2
import com.belromex.appframework.LazyFragmentPresenter

import java.io.File
import java.util.UUID

import kotlin.math.roundToInt

@NBSInstrumented
class VideoPublishPresenter(view: VideoPublishView) : LazyFragmentPresenter<VideoPublishView>(view) {

    private val videoUploader = VideoUploader2(VisionApplication.appContext())
    private val coverUploader = ImageUploader(VisionApplication.appContext())
    private var coverState = PublishState.NONE
    private var videoState = PublishState.NONE
    /**
     * Percentages from 0 to 100, reset to 0 on error and set to 100 on success; together they feed
     * the weighted overall progress.
     */
    private var coverProgress = 0
    private var videoProgress = 0
    /**
     * True from startPublish until deactivate; while false, callbacks still record progress, state
     * and URLs, but they neither continue the upload chain nor show toasts.
     */
    private var active = false
    /**
     * Maps a local cover path to its uploaded URL, so a repeated publish with the same cover skips
     * the cover upload.
     */
    private val coverUrls = mutableMapOf<String, String>()
    /**
     * A no-arg Handler binds to the Looper of the thread that constructs the presenter, and every
     * view update from the listeners is posted through it.
     */
    private val handler = Handler()
    /**
     * Maps a video path to whether the server has returned its video info; a true entry stops
     * uploadVideoFile from notifying the server again.
     */
    private val videoSuccess = mutableMapOf<String, Boolean>()

    private val coverListener = object : ImageUploadListener() {
        override fun onError(key: String, errorType: ErrorType, s: String?, extra: Any?) {
            super.onError(key, errorType, s, extra)
            if (s == view.getCoverPath()) {
                coverProgress = 0
                coverState = PublishState.ERROR
                if (active) {
                    handler.post { view.showToast("网络异常") }
                }
            }
        }

        override fun onStart(key: String, filePath: String) {
            super.onStart(key, filePath)
            if (filePath == view.getCoverPath()) {
                coverState = PublishState.UPLOADING
                // Progress reaches the view only while the fragment is resumed; onResume re-posts
                // the stored value to catch up.
                if (active && isResumed) {
                    // overall progress weighs the cover at 10% and the video at 90%
                    val progress = (coverProgress * 0.1 + videoProgress * 0.9).toInt()
                    handler.post { view.showProgress(progress) }
                }
            }
        }

        override fun onImageFile(key: String, filePath: String, imageFile: ImageFile) {
            super.onImageFile(key, filePath, imageFile)
            if (filePath == view.getCoverPath()) {
                coverProgress = 100
                coverState = PublishState.SUCCESS
                // The URL is stored before the video stage starts so that onVideoFile can find it
                // and uploadVideoFile can send it.
                coverUrls[filePath] = imageFile.url
                if (active) {
                    uploadVideo()
                }
            }
        }
    }

    private val videoListener = object : VideoUploadListener() {
        override fun onError(key: String, errorType: ErrorType, s: String?, extra: Any?) {
            super.onError(key, errorType, s, extra)
            if (key == view.getVideoPath()) {
                if (errorType == ErrorType.VIDEO_FAILED) {
                    videoSuccess[s ?: ""] = false
                }
                videoProgress = 0
                videoState = PublishState.ERROR
                if (active) {
                    handler.post { view.showToast("网络异常") }
                }
            }
        }

        override fun onProgress(key: String, filePath: String, current: Long, total: Long) {
            super.onProgress(key, filePath, current, total)
            if (key == view.getVideoPath()) {
                // Converts the byte ratio to a whole percent, e.g. 512 of 2048 gives 25.
                videoProgress = (current * 100.0 / total).roundToInt()
                if (active && isResumed) {
                    // Example: cover 100 and video 50 give 100 * 0.1 + 50 * 0.9 = 55; toInt
                    // truncates instead of rounding.
                    val progress = (coverProgress * 0.1 + videoProgress * 0.9).toInt()
                    handler.post { view.showProgress(progress) }
                }
            }
        }

        override fun onStart(key: String, filePath: String) {
            super.onStart(key, filePath)
            if (key == view.getVideoPath()) {
                videoState = PublishState.UPLOADING
                if (active && isResumed) {
                    val progress = (coverProgress * 0.1 + videoProgress * 0.9).toInt()
                    handler.post { view.showProgress(progress) }
                }
            }
        }

        override fun onVideoFile(key: String, filePath: String, videoFile: VideoFile) {
            super.onVideoFile(key, filePath, videoFile)
            if (key == view.getVideoPath()) {
                videoProgress = 100
                videoState = PublishState.SUCCESS
                if (active && isResumed) {
                    val progress = (coverProgress * 0.1 + videoProgress * 0.9).toInt()
                    handler.post { view.showProgress(progress) }
                }
                if (active) {
                    // A missing cover URL sends control back to uploadCover; its success path
                    // uploads the video again, and that second onVideoFile then finds the URL and
                    // notifies the server.
                    val coverUrl = coverUrls[view.getCoverPath() ?: ""]
                    if (coverUrl.isNullOrBlank()) {
                        uploadCover()
                    } else {
                        uploadVideoFile(filePath, videoFile)
                    }
                }
            }
        }

        override fun onVideoInfo(key: String, filePath: String, videoFile: VideoFile, videoInfo: VideoInfo) {
            super.onVideoInfo(key, filePath, videoFile, videoInfo)
            if (key == view.getVideoPath()) {
                // Marks the path as published, which makes isVideoUploaded true and turns later
                // uploadVideoFile calls for this path into no-ops.
                videoSuccess[filePath] = true
                handler.post { view.showVideoInfo(videoInfo) }
            }
        }
    }

    init {
        coverUploader.addListener(coverListener)
        videoUploader.addListener(videoListener)
    }

    /**
     * Serialises callers on this presenter instance; the videoSuccess check skips notifying for a
     * path whose video info has already arrived.
     */
    @Synchronized
    private fun uploadVideoFile(filePath: String, videoFile: VideoFile) {
        if (videoSuccess[filePath] != true) {
            // Sends the video path, the uploaded file, the cached cover URL and the view's text
            // fields; the empty array, the three nulls and true are fixed arguments.
            videoUploader.notifyVideoServer(
                filePath,
                videoFile,
                view.getTitle(),
                coverUrls[view.getCoverPath()] ?: "",
                emptyArray(),
                null,
                null,
                null,
                true,
                view.getDescription(),
                view.getTopic(),
                view.getLocation()
            )
        }
    }

    private fun uploadCover() {
        val filePath = view.getCoverPath()
        // A cached non-blank URL for this cover means the cover stage is already done, so control
        // goes straight to the video stage.
        if (coverUrls[filePath] != null && !coverUrls[filePath].isNullOrBlank()) {
            uploadVideo()
        } else {
            if (filePath != null && filePath.isNotBlank()) {
                // The path serves as both upload key and file, which is why the listeners compare
                // against getCoverPath.
                coverUploader.checkPermissionAndUpload(filePath, filePath)
            } else {
                if (active) {
                    view.showToast("封面图片不存在")
                }
            }
        }
    }

    private fun uploadVideo() {
        val filePath = view.getVideoPath()
        if (filePath != null && filePath.isNotBlank()) {
            videoUploader.upload(filePath, filePath)
        } else {
            if (active) {
                view.showToast("视频文件不存在")
            }
        }
    }

    /**
     * Callbacks that arrive after this still update progress and state but stop chaining; a later
     * startPublish resumes from any cached cover URL.
     */
    fun deactivate() {
        active = false
        view.hideLoading()
    }

    fun prepareCover(coverPath: String, width: Int, height: Int) {
        // A non-positive dimension skips all processing and shows the original file.
        if (width <= 0 || height <= 0) {
            view.setCoverImage(coverPath)
            return
        }
        val bitmap = NBSBitmapFactoryInstrumentation.decodeFile(coverPath)
        // Scales to the width/height ratio and then crops by height/width, e.g. 1080x1920 passes
        // 0.5625 and then about 1.7778.
        val bitmap1 = ImageUtils.cropBitmap(
            ImageUtils.scaleBitmap(bitmap, width.toDouble() / height.toDouble()),
            height.toDouble() / width.toDouble()
        )
        // An input bitmap is recycled only when the next step returned a different object, because
        // recycling a bitmap that was returned as-is would invalidate the one still in use.
        if (bitmap != bitmap1) {
            bitmap.recycle()
        }
        // 1024L * 1024 is the limit handed to compressBitmap.
        val bitmap2 = ImageUtils.compressBitmap(bitmap1, 1024L * 1024)
        if (bitmap1 != bitmap2) {
            bitmap1.recycle()
        }
        val path = saveCoverBitmap(bitmap2)
        view.setCoverImage(path)
    }

    fun isVideoUploaded(): Boolean {
        // False when the path is null or its video info has not arrived, which includes every
        // failed attempt.
        return videoSuccess[view.getVideoPath()] == true
    }

    fun startPublish() {
        // Active is set before the upload starts so that the very first callbacks already chain
        // and report.
        active = true
        view.showLoading()
        uploadCover()
    }

    fun saveCoverBitmap(bitmap: Bitmap): String {
        // Falls back to the internal cache when the external cache is missing or its path throws.
        val dir = try {
            File(VisionApplication.appContext().externalCacheDir ?: VisionApplication.appContext().cacheDir, "image")
        } catch (e: Exception) {
            File(VisionApplication.appContext().cacheDir, "image")
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // A random UUID name gives each save its own file, so earlier covers are never
        // overwritten.
        val file = File(dir, UUID.randomUUID().toString() + ".jpg")
        return ImageUtils.saveBitmap(bitmap, file)
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        // Reattaches the listeners removed in onFragmentStop; if a publish is running, the stored
        // weighted progress is then posted so the view catches up.
        coverUploader.addListener(coverListener)
        videoUploader.addListener(videoListener)
        if (active) {
            val progress = (coverProgress * 0.1 + videoProgress * 0.9).toInt()
            handler.post { view.showProgress(progress) }
        }
    }

    /**
     * After stop, no callbacks reach this presenter until it resumes.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        coverUploader.removeListener(coverListener)
        videoUploader.removeListener(videoListener)
    }

}
