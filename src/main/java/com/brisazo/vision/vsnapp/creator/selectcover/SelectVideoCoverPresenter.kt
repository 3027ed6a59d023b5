/*
 * Extracts one frame of a video at a given time on an IO thread, rotates it by the video's
 * rotation metadata, saves it to a file and hands the file path to the view on the main thread.
 * The FFmpeg retriever is tried first and the platform retriever only when it returns no frame.
 * The path goes out through postEvent under the key that dispatchEvent turns into
 * showSelectedCover. The disposable field is shared by extractCover and onFragmentStop: each new
 * extraction or a stop cancels the pending one. buildFrameTimes produces the candidate timestamps
 * for frames to choose from.
 */
package com.brisazo.vision.vsnapp.creator.selectcover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import androidx.lifecycle.LifecycleOwner
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.ktx.saveToFile
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import wseemann.media.FFmpegMediaMetadataRetriever
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SelectVideoCoverPresenter(view: SelectVideoCoverView) : LazyFragmentPresenter<SelectVideoCoverView>(view) {

    private var disposable: Disposable? = null

    /**
     * Returns the input unchanged when it is null, when the angle is zero or when creating the
     * rotated copy throws.
     */
    private fun rotateBitmapFor(bitmap: Bitmap?, degrees: Float): Bitmap? =
        if (bitmap != null && degrees != 0f) {
            try {
                val matrix = Matrix()
                LogUtil.log("SelectVideoCoverFragment", "对视频帧做旋转处理  rotate = $degrees")
                matrix.setRotate(degrees)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            } catch (e: Exception) {
                bitmap
            }
        } else {
            bitmap
        }

    fun extractCover(act: Context, data: MediaVideoData?, frameTime: Long, selected: Boolean = false) {
        // Cancels any earlier extraction so only the latest request reaches the view. A null item
        // or path returns before the loading indicator is shown.
        disposable?.dispose()
        val filePath = data?.filePath ?: return

        view.showLoading3()
        Observable.create<String> {
            val dataRetriever = FFmpegMediaMetadataRetriever()
            val startTime = System.currentTimeMillis()
            var rotate: String? = null
            var firstFrame: Bitmap? = null
            try {
                dataRetriever.setDataSource(filePath)
                rotate = dataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ROTATE)
                // The time is in microseconds, as both retrievers expect.
                firstFrame = dataRetriever.getFrameAtTime(frameTime, FFmpegMediaMetadataRetriever.OPTION_CLOSEST)
                LogUtil.log("SelectVideoCoverFragment", "点击下一步 FFmpeg getFrameAtTime 耗时：" + (System.currentTimeMillis() - startTime) + "ms     frameAtTime = $frameTime")
                // Fall back to the platform retriever when FFmpeg yields no frame
                if (firstFrame == null) {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        val startTime2 = System.currentTimeMillis();
                        mediaMetadataRetriever.setDataSource(filePath)
                        rotate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        firstFrame = mediaMetadataRetriever.getFrameAtTime(frameTime, FFmpegMediaMetadataRetriever.OPTION_CLOSEST)
                        LogUtil.log("SelectVideoCoverFragment", "点击下一步 getFrameAtTime 耗时：" + (System.currentTimeMillis() - startTime2) + "ms    frameAtTime = $frameTime")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    } finally {
                        mediaMetadataRetriever.release()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Rotation and saving sit in finally, so a failed extraction still ends in onError
                // through a null frame and path.
                dataRetriever.release();

                // For example, "90" gives 90f, while null, blank or non-numeric text gives 0f.
                val degrees = if (rotate.isNullOrBlank()) 0f else rotate.toFloatOrNull() ?: 0f
                firstFrame = rotateBitmapFor(firstFrame, degrees)
                val coverPath = firstFrame?.saveToFile(act)?.path
                if (coverPath.isNullOrBlank()) {
                    it.onError(Throwable())
                } else {
                    it.onNext(coverPath)
                }
            }
        }.throttleFirst(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onError(e: Throwable) {
                        view.hideLoading3()
                        AppToast.showToast("视频封面解析失败，请重新选取")
                    }

                    override fun onNext(t: String) {
                        view.hideLoading3()
                        // Hands the saved path and the selected flag to dispatchEvent as data[0]
                        // and data[1].
                        postEvent("key_show_select_cover", t, selected)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // onSubscribe runs before subscribe returns, so addDisposable below
                        // registers this subscription.
                        disposable = d
                    }

                    override fun onComplete() {
                    }

                })
        addDisposable(disposable)
    }

    /**
     * Whole seconds are data.duration / 1000. At most 120 stamps are made, and at least two. For
     * example, 300000 gives 300, then step 2 and count 120, so 0, 2000000, … up to 238000000.
     * 45000 gives 45 stamps one million apart. A null or zero duration gives 0 and 1000000.
     */
    fun buildFrameTimes(data: MediaVideoData?): List<Long> {
        val list = ArrayList<Long>()
        if (data == null) return list

        var duration = ((data.duration ?: 0L) / 1000L).toInt()
        var count = duration
        var step = 1
        if (duration > 120) {
            step = duration / 120
            count = 120
        } else {
            count = Math.max(duration,2)
        }
        for (i in 0 until count) {
            list.add(1000L * 1000L * i * step)
        }
        return list
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "key_show_select_cover" -> {
                // A missing or wrongly typed argument becomes a null path or false.
                view.showSelectedCover(data[0] as? String, data[1] as? Boolean ?: false)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Drops the in-flight extraction so no cover arrives after the fragment stops.
        disposable?.dispose()
        // The cancelled extraction never reaches onNext/onError, so its loading is ended here.
        view.hideLoading3()
    }
}
