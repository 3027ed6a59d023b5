/*
 * Shows draft videos in a RecyclerView and switches between two click behaviours. Outside select
 * mode, a click passes the video to coverCallback if VideoFileUtils accepts its file and shows a
 * toast otherwise. In select mode, a click toggles the item's selected flag and reports the
 * running count through itemClick. The caller supplies the list with setData and sets the mode and
 * the count with setSelectMode and setSelectedCount.
 */
package com.brisazo.elderwand.camera.video.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.brisazo.elderwand.camera.support.utils.VideoFileUtils
import com.brisazo.elderwand.camera.video.DraftVideo
import com.brisazo.vision.ktx.inflateLayout
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_camera_video_no_publish.*
import java.text.SimpleDateFormat

/**
 * 未发布视频适配器
 */
class NoPublishVideoAdapter(
    private val coverCallback: (DraftVideo) -> Unit,
    private val itemClick:(Int)->Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var videos: List<DraftVideo> = arrayListOf()
    private var selectMode = false
    /**
     * Changed by the click handler together with the selected flags; setSelectedCount overwrites
     * it directly.
     */
    private var selectedCount = 0

    override fun getItemCount(): Int {
        return videos.size
    }

    fun getItem(position: Int): DraftVideo {
        return videos[position]
    }

    fun setData(videos: List<DraftVideo>) {
        // Keeps the caller's list by reference and redraws every row.
        this.videos = videos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return NoPublishVideoViewHolder(
                parent.inflateLayout(
                    R.layout.item_camera_video_no_publish)
            )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoPublishVideoViewHolder) {
            val item = getItem(position)
            holder.bind(item, selectMode)


            // The listener captures the position from this bind, so it acts on whatever item sits
            // at that index in data when the row is clicked.
            holder.itemView.setOnClickListener {
                if (selectMode) {
                    // Each toggle moves the count by one, so selecting two items and then
                    // deselecting one reports 1.
                    if (!data[position].selected) {
                        selectedCount++
                        data[position].selected = true
                    } else {
                        selectedCount--
                        data[position].selected = false
                    }
                    itemClick.invoke(selectedCount)
                } else {
                    if (VideoFileUtils.checkValid(data[position].path)) coverCallback.invoke(data[position])
                    else {
                        ToastUtils.show(CameraManager.appContext(), "视频文件已损坏或时长小于1秒")
                    }
                }
            }

        }
    }


    /**
     * Rebinding every row shows or hides the checkboxes for the new mode.
     */
    fun setSelectMode(select: Boolean) {
        selectMode = select
        notifyDataSetChanged()
    }

    fun setSelectedCount(count: Int) {
        this.selectedCount = count
        notifyDataSetChanged()
    }

    val data: List<DraftVideo>
        get() = videos

    class NoPublishVideoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(video: DraftVideo?, checkable: Boolean) {

            //视频封面
            Glide.with(iv_video_cover).load(video?.imagePath).into(iv_video_cover)
            //标题
            tv_video_title.text = video?.title
            //视频时长
            tv_video_time.text = video?.durationText
            //更新日期
            tv_video_date.text = formatDate(video?.updateTime)

            if (!checkable) checked_box.visibility = View.GONE
            else {
                checked_box.visibility = View.VISIBLE
                // In select mode the item must be non-null, and its selected flag picks the
                // checked or unchecked icon.
                if (video!!.selected) checked_box.setImageResource(R.mipmap.ic_check)
                else checked_box.setImageResource(R.mipmap.ic_uncheck)
            }
        }

        /**
         * Formats epoch milliseconds as year.month.day separated by dots, with a new formatter
         * created on each call.
         */
        fun formatDate(time: Long?): String {
            val dateFormat = SimpleDateFormat("yyyy.MM.dd")
            return dateFormat.format(time)
        }
    }
}
