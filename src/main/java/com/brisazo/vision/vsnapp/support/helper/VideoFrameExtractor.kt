/*
 * Lists local videos from MediaStore and pulls scaled thumbnail frames from one chosen video. The
 * frames are cached by frame time. setVideoSource must set the retriever's file before
 * requestFrame is called. Cache misses are decoded one at a time on a single-thread executor, and
 * results are delivered on the main thread. Retriever access is synchronized with the released
 * flag, so frames requested after release yield nothing.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.ktx.runInBackground
import com.brisazo.vision.ktx.runOnMainThread
import com.belromex.logutil.LogUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import wseemann.media.FFmpegMediaMetadataRetriever

class VideoFrameExtractor {

    /**
     * There is one retriever per instance. Its own monitor guards every call to it, including
     * release.
     */
    private val retriever = FFmpegMediaMetadataRetriever()

    /**
     * Frames are keyed by frame time. The map is read and written from both the caller's thread
     * and the executor thread, so each access synchronizes on it.
     */
    private val bitmapCache = HashMap<Long, Bitmap>()

    private var executor: ExecutorService? = null
    private val cache = arrayListOf<Long>()

    private var cursor: Cursor? = null //执行的查询语句返回的光标

    /**
     * thumbSize is used as both the width and the height of each extracted frame.
     */
    private var thumbSize = 200

    private var released = false

    fun loadVideos(
        context: Context,
        onStart: (() -> Unit)?,
        onLoaded: ((List<MediaVideoData>) -> Unit)?
    ) {
        // onStart runs on the caller's thread before the query starts.
        onStart?.invoke()
        runInBackground {
            val videos = queryLocalVideos(context)
            val video = videos.firstOrNull()

            // The query sorts by date_added descending, so the newest video is preselected.
            video?.selected = true

            runOnMainThread {
                onLoaded?.invoke(videos)
            }
        }
    }

    fun closeCursor() {
        cursor?.close()
    }


    fun getCachedBitmap(frameTime: Long): Bitmap? {
        return synchronized(bitmapCache) { bitmapCache[frameTime] }
    }

    fun requestFrame(
        frameTime: Long,
        exact: Boolean = true,
        onFinished: (Long, Bitmap?) -> Unit
    ) {
        // The executor is created lazily. It is created again if release has shut it down.
        if (executor == null || executor?.isShutdown == true) {
            executor = Executors.newSingleThreadExecutor()
        }
        // A cache hit calls onFinished at once on the caller's thread. A miss queues extraction,
        // and its callback arrives later on the main thread.
        var bitmap = synchronized(bitmapCache) { bitmapCache[frameTime] }
        if (bitmap != null) {
            onFinished(frameTime, bitmap)
        } else executor?.execute {
            extractFrame(frameTime, exact, onFinished)
        }
    }


    fun release() {
        executor?.shutdownNow()
        synchronized(retriever) {
            released = true
            retriever.release()
        }
        synchronized(bitmapCache) { bitmapCache.clear() }
    }

    /**
     * thumbSize is always updated. A null video or a null path leaves the current source
     * unchanged.
     */
    fun setVideoSource(data: MediaVideoData?, thumbSize: Int) {
        this.thumbSize = thumbSize
        data?.filePath?.let {
            retriever.setDataSource(it)
        }
    }

    private fun extractFrame(
        frameTime: Long,
        exact: Boolean,
        onFinished: (Long, Bitmap?) -> Unit
    ) {
        // The cache is checked again because an earlier queued request for the same time may
        // already have filled it.
        var bitmap: Bitmap? = synchronized(bitmapCache) { bitmapCache[frameTime] }


        try {
            if (bitmap == null) {
                var start = System.currentTimeMillis()
                bitmap = synchronized(retriever) {
                    // The flag is read under the same lock that release takes, so the retriever is
                    // never used after it has been released.
                    if (released) null else retriever.getScaledFrameAtTime(
                        frameTime,
                        FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                        thumbSize, thumbSize
                    )
                }
                val end = System.currentTimeMillis()

                bitmap?.apply {
                    synchronized(bitmapCache) { bitmapCache[frameTime] = this }
                }

                val thread = Thread.currentThread()
                LogUtil.log(
                    "execute getFrameAtTime",
                    "frameAtTime = $frameTime  耗时：${end - start}ms  threadId = ${thread.id}"
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()

        } finally {
            // onFinished fires only with a bitmap. A failed, null or released extraction produces
            // no callback at all.
            runOnMainThread {
                bitmap?.let {
                    onFinished(frameTime, it)
                }
            }
        }

    }

    /**
     * 查询本地视频
     *
     */
    private fun queryLocalVideos(context: Context): List<MediaVideoData> {
        val columns =
            arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.WIDTH
            )

        val mime_types = arrayOf(
            "video/mp4",
            "video/3gp",
            "video/aiv",
            "video/rmvb",
            "video/vob",
            "video/flv",
            "video/mkv",
            "video/mov",
            "video/mpg"
        )

        var mVideos = ArrayList<MediaVideoData>()

        // The query matches nine mime types, newest first. A null cursor returns an empty list.
        cursor = ContentResolverCompat.query(
            context.contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            columns,
            "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?",
            mime_types,
            "date_added DESC ",
            null
        ) ?: return mVideos

        try {
            while (cursor!!.moveToNext()) {

                val video = MediaVideoData()

                val displayName = cursor!!.getString(cursor!!.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))

                val filePath: String = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                val duration = cursor!!.getLong(cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                val size = cursor!!.getLong(cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                val width = cursor!!.getInt(cursor!!.getColumnIndex(MediaStore.Video.Media.WIDTH))
                val height = cursor!!.getInt(cursor!!.getColumnIndex(MediaStore.Video.Media.HEIGHT))

                video.title = displayName
                video.filePath = filePath
                video.duration = duration
                video.fileSize = size
                video.width = width
                video.height = height

                // Rows with a blank path are skipped and never reach the list.
                if (!filePath.isNullOrBlank()) {
                    mVideos.add(video)
                }
            }
        } catch (e: Exception) {
            // An exception ends the loop early, and the videos collected so far are still
            // returned.
            e.printStackTrace()
        } finally {
            // The cursor is closed here in every case.
            cursor!!.close()
        }
        return mVideos
    }


}
