/*
 * Shows an album's video catalog as a RecyclerView list, one row per ShortVideo, marking the
 * playing row, the last-watched row and each row's preview or trial state. Callers fill the list
 * with replaceVideos, appendVideos, prependVideos or updateData, and set the playing video with
 * updateCurrentPlayId. Each of these calls notifyDataSetChanged, so visible rows rebind.
 * onBindViewHolder fills a row through the holder's bindVideo and updateDividerLine, then through
 * updatePlayStateView, which can move playingIndex, and then tracks a shown event.
 * bindSensorDataInterface must run before any row binds, because onBindViewHolder reads the
 * lateinit sensorDataInterface.
 */
package com.brisazo.vision.vsnapp.album.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.widght.CompletionStatus
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_album_catalog.*
import kotlinx.android.synthetic.main.item_album_catalog.view.*
import org.joda.time.DateTime

class AlbumVideoDetailCatalogAdapter(showPreview: Boolean) : RecyclerView.Adapter<AlbumVideoDetailCatalogAdapter.AlbumVideoDetailCatalogHolder>() {

    var itemClickListener: ((video: ShortVideo, index: Int) -> Unit)? = null

    /**
     * Zero-based position of the playing row. A row click, prependVideos, updateData and
     * updatePlayStateView all change it, and getPlayingOrder returns it plus one.
     */
    var playingIndex: Int = 0
    var showPreview: Boolean = showPreview
    /**
     * Holds the holder most recently made in onCreateViewHolder, and reading it before any holder
     * exists throws.
     */
    lateinit var lastHolder: AlbumVideoDetailCatalogHolder

    var albumDetailInfo: AlbumDetailInfo? = null

    private var videoList: ArrayList<ShortVideo> = arrayListOf()

    val data: List<ShortVideo>
        get() = videoList

    /**
     * A negative value means no video is playing, and updatePlayStateView then shows the
     * last-watched mark instead of the playing highlight.
     */
    private var currentPlayId: Long = -100

    lateinit var sensorDataInterface: SensorDataInterface

    fun replaceVideos(list: ArrayList<ShortVideo>) {
        // The adapter keeps the caller's list object itself, so later appends and prepends also
        // change that list. playingIndex and currentPlayId stay as they were.
        videoList = list
        notifyDataSetChanged()
    }

    fun updateCurrentPlayId(playId: Long) {
        currentPlayId = playId
        notifyDataSetChanged()
    }

    fun bindSensorDataInterface(inter: SensorDataInterface) {
        sensorDataInterface = inter
    }

    fun appendVideos(list: ArrayList<ShortVideo>) {
        videoList.addAll(list)
        notifyDataSetChanged()
    }

    fun prependVideos(list: ArrayList<ShortVideo>) {
        videoList.addAll(0, list)
        // Prepending moves the playing row down by the number of new items: index 2 with 5 items
        // prepended becomes 7.
        playingIndex += list.size
        notifyDataSetChanged()
    }

    /**
     * @param list 视频列表
     * @param currentPlayId 当前播放视频id
     * @param playingIndex 当前播放index
     */
    fun updateData(list: List<ShortVideo>, currentPlayId: Long, playingIndex: Int) {
        this.currentPlayId = currentPlayId
        this.playingIndex = playingIndex
        // The list must be an ArrayList at runtime, or this cast throws.
        this.videoList = list as ArrayList<ShortVideo>
        notifyDataSetChanged()
    }

    class AlbumVideoDetailCatalogHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindVideo(shortVideo: ShortVideo, currentPlayId: Long, showPreview: Boolean, albumDetailInfo: AlbumDetailInfo?) {
            tv_order.text = shortVideo.order.toString()
            tv_app_title.text = shortVideo.title
            val secondDuration = shortVideo.duration ?: 0
            // Duration is in seconds, and a negative value shows the "--:--" text. The seconds are
            // laid out as a time of day, so 125 formats as "02:05" and 3725 as "01:02:05".
            if (secondDuration >= 0) {
                val durationTimeStringPattern = if (secondDuration < 60 * 60) "mm:ss" else "hh:mm:ss"//小与一小时显示分钟,大于一小时显示小时
                val durationTimeString = DateTime().withMillisOfDay(secondDuration * 1000).toString(durationTimeStringPattern)
                tv_duration.text = "时长" + durationTimeString
            } else {
                tv_duration.text = "时长--:--"
            }
            updateTrialState(shortVideo, showPreview, albumDetailInfo)
        }

        fun updateDividerLine(size: Int, position: Int) {
            // Only the last row hides its divider.
            if (position == size - 1) {
                video_line.gone()
            } else {
                video_line.show()
            }
        }

        private fun updateTrialState(shortVideo: ShortVideo, showPreview: Boolean, albumDetailInfo: AlbumDetailInfo?) {
            // With previews on and a non-preview video, the row shows the icon and hides the trial
            // label. Otherwise the label is hidden for a paid album the user has bought, and is
            // shown only when isPreView is true. A null isPreView falls through to this else
            // branch.
            if ((shortVideo.isPreView == false) && showPreview) {
                video_icon.show()
                tv_video_pilot.gone()
            } else {
                video_icon.gone()
                if (albumDetailInfo?.shouldPay == true
                        && albumDetailInfo?.consumeProduct?.hadPurchased == true) {
                    tv_video_pilot.gone()
                } else {
                    tv_video_pilot.setVisibleIf(shortVideo.isPreView == true)
                }
            }
        }
    }

    private fun updatePlayStateView(holder: AlbumVideoDetailCatalogHolder, shortVideo: ShortVideo, currentPlayId: Long, position: Int) {

        // The colours are looked up from the application context on every bind.
        val lightGrayColor = ContextCompat.getColor(VisionApplication.appContext, R.color.color_999999)
        val playForegroundColor = ContextCompat.getColor(VisionApplication.appContext, R.color.color_4c97ff)
        val grayColor = ContextCompat.getColor(VisionApplication.appContext, R.color.color_1a1a1a)
        val orangeColor = ContextCompat.getColor(VisionApplication.appContext, R.color.color_ff9d00)
        val darkGrayColor = ContextCompat.getColor(VisionApplication.appContext, R.color.ff333333)

        holder.itemView.run {
            // The last-watched mark shows only on the isLatest video, and only while no video is
            // playing.
            if (shortVideo.isLatest == true && currentPlayId < 0) {
                //目录显示上次播放的标志
                play_state_tv.show()
                play_state_tv.setTextColor(playForegroundColor)

                if (shortVideo.playStatus == CompletionStatus.completedValue) {
                    tv_app_title.setTextColor(lightGrayColor)
                    tv_order.setTextColor(lightGrayColor)
                } else {
                    tv_app_title.setTextColor(grayColor)
                    tv_order.setTextColor(darkGrayColor)
                }

                // Past 90% counts as watched up to here. With a 100 s duration, 95 s gives the
                // fixed text, while 30 s gives the formatted position.
                if ((shortVideo.playDuration ?: 0).toFloat() > ((shortVideo.duration
                                ?: 0) * 0.9f)) {
                    play_state_tv.text = "上次看到这里"
                } else {
                    play_state_tv.text = "上次看到" + TimeFormatter.formatMinutesSeconds(shortVideo.playDuration
                            ?: 0)
                }
            } else {
                play_state_tv.gone()

                if (shortVideo.playStatus == CompletionStatus.completedValue) {
                    tv_app_title.setTextColor(lightGrayColor)
                    tv_order.setTextColor(lightGrayColor)
                } else {
                    tv_app_title.setTextColor(grayColor)
                    tv_order.setTextColor(darkGrayColor)
                }
            }

            // This runs last, so the playing highlight replaces any label and colours set above.
            // playingIndex moves only when a matching id is found in the list.
            if (shortVideo.id == currentPlayId) {
                val index = videoList.indexOfLast { it.id == currentPlayId }
                if (index >= 0) {
                    playingIndex = index
                }
                play_state_tv.show()
                play_state_tv.text = "正在播放"
                play_state_tv.setTextColor(orangeColor)

                tv_app_title.setTextColor(orangeColor)
                tv_order.setTextColor(orangeColor)
            }
        }
    }

    override fun onBindViewHolder(holder: AlbumVideoDetailCatalogHolder, position: Int) {
        // The handler is set again on every bind and captures this position. Clicks within 1000 ms
        // are throttled, and playingIndex is updated before the listener runs.
        holder.itemView.throttleClick(1000) {
            playingIndex = position
            itemClickListener?.invoke(videoList[position], position)
        }

        holder.updateDividerLine(videoList.size, position)
        holder.bindVideo(videoList[position], currentPlayId, showPreview, albumDetailInfo)
        updatePlayStateView(holder, videoList[position], currentPlayId, position)

        // This fires on every bind, including rebinds after notifyDataSetChanged. When the builder
        // returns null, nothing is tracked.
        SensorsTracker.buildVideoShownEvent("专辑详情页", videoList[position])?.apply {
            put("traceid", videoList[position].traceId)
            put("albumtitle", sensorDataInterface.getAlbumTitle())
            put("albumid", sensorDataInterface.getAlbumId())
            track()
        }
    }

    fun getPlayingOrder() = playingIndex + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumVideoDetailCatalogHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album_catalog, parent, false)
        val newHolder = AlbumVideoDetailCatalogHolder(view)
        lastHolder = newHolder
        return newHolder
    }

    override fun getItemCount() = videoList.size

    /**
     * Returns -1 for an empty list and 0 when the first id is null. Otherwise it returns the Long
     * id narrowed to Int.
     */
    fun getFirstVideoId(): Int {
        return if (videoList.isNotEmpty()) {
            videoList[0].id?.toInt() ?: 0
        } else {
            -1
        }
    }

    /**
     * Needs a non-empty list, since with none the index -1 throws. A null id gives 0.
     */
    fun getLastVideoId() = videoList[videoList.size - 1].id?.toInt() ?: 0

    interface SensorDataInterface {
        fun getAlbumTitle(): String
        fun getAlbumId(): String
    }
}
