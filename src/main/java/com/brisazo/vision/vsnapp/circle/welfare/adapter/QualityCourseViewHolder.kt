/*
 * Renders one course row: its order number, title, a duration label, a divider hidden on the last
 * row, and colors that show whether the video is playing, finished or neither. bind stores the
 * video so the adapter's click handler can read it. It then applies the play state against the id
 * passed in.
 */
package com.brisazo.vision.vsnapp.circle.welfare.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.widght.CompletionStatus
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_quality_course.*
import org.joda.time.DateTime

class QualityCourseViewHolder(override val containerView: ViewGroup) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    var video: ShortVideo? = null
        private set

    /**
     * Seconds are read as a time of day: 125 gives "02:05" with the minutes pattern and 3725 gives
     * "01:02:05". A missing duration counts as 0 and shows "00:00"; only a negative one gives
     * "--:--".
     */
    private fun formatDurationTime(video: ShortVideo): String {
        val totalDuration = video.duration ?: 0
        return when {
            totalDuration >= 3600 -> DateTime().withMillisOfDay(totalDuration * 1000).toString("hh:mm:ss")
            totalDuration >= 0 -> DateTime().withMillisOfDay(totalDuration * 1000).toString("mm:ss")
            else -> "--:--"
        }
    }

    /**
     * isLast hides the divider line, so the final row has none below it.
     */
    fun bind(shortVideo: ShortVideo, isLast: Boolean, playingId: Long) {
        video = shortVideo
        tv_order.text = shortVideo.order.toString()
        tv_app_title.text = shortVideo.title
        tv_duration.text = "时长" + formatDurationTime(shortVideo)
        video_line.setVisible(!isLast)
        updatePlayState(playingId)
    }

    /**
     *  正在播放：显示“正在播放”，编号和标题为橙色
     *  播放完成：隐藏播放状态，编号和标题为灰色
     *  其他：隐藏播放状态，编号和标题为深色
     */
    private fun updatePlayState(playingId: Long) {
        video?.let {
            // A video without an id is never treated as playing, whatever playingId is.
            if (it.id == null || it.id != playingId) {
                if (it.playStatus == CompletionStatus.completedValue) {
                    val titleColor = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_999999)
                    play_state_tv.hide()
                    tv_app_title.setTextColor(titleColor)
                    tv_order.setTextColor(titleColor)
                } else {
                    // Unplayed rows color the order number in a different shade from the title.
                    val durationColor = ContextCompat.getColor(VisionApplication.getInstance(), R.color.ff333333)
                    val titleColor = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_1a1a1a)
                    play_state_tv.hide()
                    tv_app_title.setTextColor(titleColor)
                    tv_order.setTextColor(durationColor)
                }
            } else {
                play_state_tv.show()
                play_state_tv.text = "正在播放"
                val playingIdColor = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_ff9d00)
                play_state_tv.setTextColor(playingIdColor)
                tv_app_title.setTextColor(playingIdColor)
                tv_order.setTextColor(playingIdColor)
            }
        }
    }
}
