/*
 * Tracks watch time of the album activity task for the video currently playing and uploads it in
 * 30-second chunks. loadPlayData fetches the task list, and applyPlayData installs it.
 * startPlaying and stopPlaying set or clear the current album and video, and scheduleUpload
 * registers with RecordPlayThread and sends a one-time zero-progress report. onIntervalPlay
 * accumulates ticks, and each upload reply can mark the video finished. Once all tasks are
 * finished, stopTracking unregisters and re-enables the task type.
 */
package com.brisazo.vision.vsnapp.playback

import com.google.common.base.Optional
import com.brisazo.data.video.CompleteTaskReq
import com.brisazo.data.video.CompleteTaskRes
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver

/**
 * @Description    统一管理播放记录
 */
object PlayTaskManager : PlayTaskListener {

    private const val THIRTY_SECOND = 30000L

    /**
     * Both ids stay null until startPlaying and are cleared together by stopPlaying; every upload
     * path needs both to be set.
     */
    private var albumId: Long? = null
    private var videoId: Long? = null

    private var playData: PlayData? = null
    private var subscription: WrapSingleObserver<PlayData>? = null

    private fun cancelSubscription() {
        subscription?.dispose()
        subscription = null
    }

    private fun applyPlayData(newData: PlayData) {
        val oldTasks = playData?.tasks
        playData = newData

        // 任务都执行完毕之后. 自动停止记录
        if (newData.allTasksFinished()) {
            stopTracking()
            return
        }
        // 尝试保留原有的状态
        oldTasks?.forEach {
            // Carries over watch time and the initial-upload flag for videos present in both
            // lists, so a reload neither loses progress nor repeats the zero report.
            playData?.getTask(it.key)?.apply {
                watchedMs = it.value.watchedMs
                initUploaded.set(it.value.initUploaded.get())
            }
        }
        // 尝试开始记录
        getTaskType().enabled = false
        scheduleUpload()
    }

    private fun stopTracking() {
        RecordPlayThread.getOrCreate().removeListener(this)
        getTaskType().enabled = true
    }

    private fun hasPendingUploads(): Boolean {
        if (videoId == null || playData == null || albumId == null) {
            return false
        }
        videoId?.also { r ->
            playData?.also { d ->
                // 判断该任务最终是否是完成状态，若是则忽略
                val videoTask = d.getTask(r.toString())
                // A current video with no matching task counts as finished, so nothing is pending
                // for it.
                return !(d.allTasksFinished() || (videoTask?.finished ?: true))
            }
        }
        return false
    }

    private fun scheduleUpload() {
        if (!hasPendingUploads()) {
            RecordPlayThread.getOrCreate().removeListener(this)
            return
        }
        videoId?.also { r ->
            RecordPlayThread.getOrCreate().addListener(this, r.toString())
            RecordPlayThread.getOrCreate().ensureScheduled()
            // 发送初始进度，仅限一次
            playData?.also { d ->
                d.getTask(r.toString())?.also { t ->
                    albumId?.also { a ->
                        val uploaded = t.initUploaded.getAndSet(true)
                        if (!uploaded) {
                            uploadProgress(a, r, 0)
                        }
                    }
                }
            }
        }
    }

    private fun markVideoFinished(videoId: Long, finished: Boolean) {
        // 标记一个任务执行完毕，或者未完成
        playData?.also { d ->
            d.getTask(videoId.toString())?.also {
                it.finished = finished
                // The listener is removed only when the finished video is the one playing; other
                // tasks just get their flag updated.
                if (finished && videoId == this@PlayTaskManager.videoId) {
                    RecordPlayThread.getOrCreate().removeListener(this)
                }
                if (d.allTasksFinished()) {
                    // 所有任务执行完毕
                    stopTracking()
                }
            }
        }
    }

    private fun uploadProgress(albumId: Long, videoId: Long, watchedMs: Long) {
        HttpApiFactory.relationApi
            .completeActivityTask(CompleteTaskReq.build(albumId, videoId, watchedMs / 1000))
            .subscribe(UploadCallback(videoId))
    }

    override fun getTaskType(): TaskType {
        return TaskType.AlbumActivityTask
    }

    override fun onIntervalPlay(intervalPlay: IntervalPlay) {
        // 该任务已完成，将该任务从线程移除
        if (hasPendingUploads().not()) {
            RecordPlayThread.getOrCreate().removeListener(this)
        }
        playData?.also { d ->
            videoId?.also { r ->
                albumId?.also { a ->
                    if (r.toString() != intervalPlay.taskId) {
                        return
                    }
                    d.getTask(intervalPlay.taskId)?.also {
                        // Same check-then-add pattern as daily tasks: with 1000ms ticks, watchedMs
                        // reaches 30000 after 30 ticks, and the 31st tick uploads 30 seconds and
                        // resets the count to 0.
                        if (it.watchedMs >= THIRTY_SECOND) {
                            // 累计30s开始上传
                            it.watchedMs = 0
                            uploadProgress(a, r, THIRTY_SECOND)
                        } else {
                            // 累加时长
                            it.watchedMs += intervalPlay.duration
                        }
                    }
                }
            }
        }
    }

    fun loadPlayData() {
        cancelSubscription()
        val subscriber = PlayDataSubscriber()
        HttpApiFactory.relationApi
            .getMonitoredTask()
            .map(PlayDataMapper)
            .subscribe(subscriber)
        // Only the latest subscriber is kept, so the next load disposes it through
        // cancelSubscription.
        subscription = subscriber
    }

    fun startPlaying(albumId: Long, videoId: Long) {
        this.albumId = albumId
        this.videoId = videoId
        // The ids must be set before scheduleUpload, because hasPendingUploads checks them.
        scheduleUpload()
    }

    fun stopPlaying(videoId: Long) {
        // 移除之前正在播放的任务
        if (this@PlayTaskManager.videoId != null && videoId == this@PlayTaskManager.videoId) {
            this@PlayTaskManager.videoId = null
            this@PlayTaskManager.albumId = null
            RecordPlayThread.getOrCreate().removeListener(this@PlayTaskManager)
        }
    }

    private class PlayDataSubscriber : WrapSingleObserver<PlayData>() {

        override fun onValue(data: Optional<PlayData>) {
            data.orNull()?.also {
                PlayTaskManager.applyPlayData(it)
            }
        }

    }

    private class UploadCallback(private val videoId: Long) : ResultSingleObserver<CompleteTaskRes>() {

        override fun onData(data: Optional<CompleteTaskRes>) {
            data.orNull()?.let {
                it.next?.also { next ->
                    PlayTaskManager.markVideoFinished(videoId, !next)
                }
            }
        }

    }

}
