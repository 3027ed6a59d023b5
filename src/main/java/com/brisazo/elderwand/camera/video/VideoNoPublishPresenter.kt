/*
 * Builds the list of unpublished draft videos for the view and delivers it through a LiveData. On
 * each start, loadVideos runs on a new thread and creates one entry for every cached video path
 * and one for every cached info map. For each entry it reads the duration, cover and title, and it
 * generates a cover thumbnail when the recorded one is missing. Back on the main thread the list
 * is sorted newest first and set on videoLiveData, whose observer passes it to view.showVideos.
 */
package com.brisazo.elderwand.camera.video

import android.media.MediaMetadataRetriever
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.ResultObserver
import com.brisazo.elderwand.camera.common.cache.VideoCacheHelper
import com.brisazo.elderwand.camera.common.image.ImageUtils
import com.tencent.ugc.TXVideoInfoReader
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * 视频未发布类别列表的Presenter
 */
class VideoNoPublishPresenter(view: VideoListView) : LazyFragmentPresenter<VideoListView>(view) {

    /**
     * Recreated by every loadVideos call; onSuccess writes to whichever instance is current when
     * it completes.
     */
    private var videoLiveData: MutableLiveData<List<DraftVideo>>? = null

    override fun onStart(owner: LifecycleOwner?) {
        super.onStart(owner)
        // Requires a non-null owner, and every onStart triggers a full reload of the list.
        loadVideos(owner!!)
    }

    /**
     * 将map转换为视频bean
     */
    private fun parseVideoItem(map: MutableMap<String, Any?>): DraftVideo {
        val videoItem = DraftVideo()
        //uuid
        videoItem.uuid = map["key_video_info_uuid"].toString()
        //视频地址
        videoItem.path = map["key_video_path"].toString()
        //更新时间
        videoItem.updateTime = map["key_video_update_time"]?.toString()?.toLongOrNull()
                ?: File(videoItem.path).lastModified()
        //视频时长
        val duration = readDuration(videoItem.path)
        videoItem.durationText = "时长: " + formatDuration(duration)
        //视频封面保存的地址
        var imagePath = map["key_image_path"].toString()
        //封面文件不存在，生成封面图片并保存
        if (imagePath.isNullOrBlank() || !File(imagePath).exists()) {
            // A failure while extracting the frame is only logged, so the key keeps its previous
            // value.
            try {
                val editer = TXVideoInfoReader.getInstance()
                // Takes the first frame of the video; if no bitmap comes back, the recorded cover
                // path becomes an empty string.
                val bmp = editer.getSampleImage(0, map["key_video_path"].toString())
                //保存并记录封面路径
                map["key_image_path"] = bmp?.let { ImageUtils.encode(it) } ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //视频封面
        videoItem.imagePath = map["key_image_path"].toString()
        //视频标题
        var videoTitle = map["key_video_title"]?.toString() ?: ""
        if (videoTitle.isBlank()) {
            videoTitle = "标题为空"
        }
        videoItem.title = videoTitle
        return videoItem
    }

    /**
     * 读取视频的时长，单位为毫秒
     */
    private fun readDuration(path: String): Int {
        // Any failure yields 0 instead of throwing, including an unreadable file or a missing
        // duration entry, since parseInt of null throws NumberFormatException.
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val strDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                Integer.parseInt(strDuration)
            } finally {
                // Runs whether or not parsing succeeded, so the retriever is released before the
                // outer catch returns 0.
                retriever.release()
            }
        } catch (e: java.lang.Exception) {
            0
        }
    }

    /**
     * 读取更新时间，如果配置保存的配置文件中无更新时间记录，那么读取文件的修改时间
     */
    private fun readUpdateTime(path: String): Long {
        // Example: a record holding "1500" returns 1500. A missing or non-numeric value falls back
        // to the file's last-modified time, which is 0 when the file does not exist.
        val map = VideoCacheHelper.readInfo(path)
        return map["key_video_update_time"]?.toString()?.toLongOrNull() ?: File(path).lastModified()
    }

    /**
     * 加载未发布的视频
     */
    private fun loadVideos(owner: LifecycleOwner) {
        //未发布的视频列表
        videoLiveData = MutableLiveData<List<DraftVideo>>()
        // Bound to the owner's lifecycle; each list set on the LiveData is handed to the view.
        videoLiveData!!.observe(owner, Observer { view.showVideos(it!!) })
        //Rxjava
        io.reactivex.Flowable.just(1)
                .map<MutableList<DraftVideo>> {
                    // Flowable.just(1) only acts as a trigger and its value is ignored. The scan
                    // below runs on the thread chosen by subscribeOn, which keeps file and
                    // metadata reads off the main thread.
                    val list = mutableListOf<DraftVideo>()
                    // 缓存记录中的视频路径
                    VideoCacheHelper.listPaths(CameraManager.appContext()).forEach { path ->
                        val videoItem = DraftVideo()
                        //视频长度
                        val duration = readDuration(path)
                        videoItem.durationText = "时长: " + formatDuration(duration)
                        //视频封面保存的地址
                        var imagePath = VideoCacheHelper.readInfo(path)["key_image_path"].toString()
                        //封面文件不存在，生成封面图片并保存
                        if (imagePath.isNullOrBlank() || !File(imagePath).exists()) {
                            try {
                                // The generated path is written into the map returned here, and
                                // the cover path below is read by a fresh readInfo call.
                                val videoInfo = VideoCacheHelper.readInfo(path)
                                val editer = TXVideoInfoReader.getInstance()
                                val bmp = editer.getSampleImage(0, path)
                                //保存并记录封面路径
                                videoInfo["key_image_path"] = bmp?.let { ImageUtils.encode(it) } ?: ""
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        //视频封面
                        videoItem.imagePath = VideoCacheHelper.readInfo(path)["key_image_path"].toString()
                        //视频标题
                        var videoTitle = VideoCacheHelper.readInfo(path)["key_video_title"]?.toString() ?: ""
                        if (videoTitle.isBlank()) {
                            videoTitle = "标题为空"
                        }
                        videoItem.title = videoTitle
                        //更新时间
                        videoItem.updateTime = readUpdateTime(path)
                        //视频地址
                        videoItem.path = path

                        list.add(videoItem)
                    }
                    // 缓存中记录的视频信息
                    VideoCacheHelper.listInfos(CameraManager.appContext()).values.forEach { map ->
                        list.add(parseVideoItem(map))
                    }
                    return@map list
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MutableList<DraftVideo>>() {
                    override fun onSuccess(data: MutableList<DraftVideo>, isCache: Boolean) {
                        super.onSuccess(data, isCache)
                        //按更新时间降序排列
                        data.sortWith(Comparator { first, second ->
                            val time1 = second.updateTime!!
                            val time2 = first.updateTime!!
                            when {
                                time1 < time2 -> -1
                                time1 == time2 -> 0
                                else -> 1
                            }
                        })
                        // Runs on the main thread after observeOn, so setting value directly fires
                        // the observer registered in loadVideos.
                        videoLiveData?.value = data
                    }
                })

    }

    /**
     * Integer division drops the milliseconds: 125400 ms becomes 125 s, shown as 2分5秒.
     */
    fun formatDuration(durationMills: Int): String {
        //总时长
        val totalSeconds = durationMills / 1000
        //分
        val minute = totalSeconds / 60
        //秒
        val second = totalSeconds % 60
        return "${minute}分${second}秒"
    }
}
