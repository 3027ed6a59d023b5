/*
 * Shows a list of VideoDetail entries as rows, each with a Glide-loaded cover, a status label,
 * title, time, duration and action icons. The list is replaced wholesale by assigning videos,
 * which redraws every row, or extended through addVideos. For each row, onBindViewHolder first
 * binds the content and divider lines, then wires click handlers that forward the row's item to
 * the adapter's listener properties.
 */
package com.brisazo.elderwand.camera.video.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.glide.model.CoverModel
import com.brisazo.elderwand.httpprovider.data.ewd.VideoDetail
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.ktx.setVisible

import kotlinx.android.extensions.LayoutContainer

class PublishVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Assigning a list makes it the backing list itself and redraws all rows; later addVideos
	 * calls append into that same list.
	 */
	var videos: MutableList<VideoDetail> = ArrayList()
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	/**
	 * Returns null for a position outside the list, which the holder then treats as nothing to
	 * bind.
	 */
	fun getItem(position: Int): VideoDetail? = videos.getOrNull(position)

	var coverClickListener: ((data: VideoDetail) -> Unit)? = null
	var moreClickListener: ((data: VideoDetail) -> Unit)? = null
	var playListener: ((data: VideoDetail) -> Unit)? = null
	var analyzeClickListener: ((data: VideoDetail) -> Unit)? = null
	var editListener: ((data: VideoDetail) -> Unit)? = null
	var shareClickListener: ((data: VideoDetail) -> Unit)? = null

	fun addVideos(datas: List<VideoDetail>) {
		val temp = videos.size
		videos.addAll(datas)
		// the former last item must redraw its bottom line
		notifyItemChanged(temp - 1)
		// For example, with 5 rows and 3 new items, row 4 is refreshed and rows 5 to 7 are
		// inserted.
		notifyItemRangeInserted(temp, datas.size)
	}

	override fun getItemCount(): Int {
		return videos.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Only PublishVideoViewHolder holders are bound; it is the only holder type
		// onCreateViewHolder creates.
		if (holder is PublishVideoViewHolder) {
			holder.bind(getItem(position), position, this)
			holder.bindClickListeners(getItem(position), this)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return PublishVideoViewHolder(parent.inflateLayout(R.layout.item_camera_video_publish))
	}

	class PublishVideoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
		@SuppressLint("ResourceAsColor")
		fun bind(data: VideoDetail?, position: Int, adapter: PublishVideoAdapter) {
			// With null data the row's views keep whatever they showed from their previous
			// binding.
			data?.let {
				// Dividers depend on position relative to itemCount: the first row hides its top
				// line and the last row hides its bottom line, so a list with a single row shows
				// neither.
				containerView.findViewById<View>(R.id.top_line).setVisible(position != 0)
				containerView.findViewById<View>(R.id.bottom_line).setVisible(position != adapter.itemCount - 1)
				// The cover is requested through a CoverModel built from the item's image, with a
				// fixed placeholder shown until it loads.
				Glide.with(containerView.findViewById<ImageView>(R.id.iv_cover))
					.load(CoverModel(data.image))
					.apply(RequestOptions().placeholder(R.mipmap.ic_video_cover))
					.into(containerView.findViewById(R.id.iv_cover))
				// isPublished takes precedence over status; status values other than 1, 2 and 3
				// leave the label empty.
				if (data.isPublished) {
					containerView.findViewById<TextView>(R.id.tv_status).run {
						text = "已发布"
						setBackgroundResource(R.drawable.camera_bg_action_rectangle_blue_color)
						setTextColor(
							ContextCompat.getColor(context, R.color.camera_publish_text_blue)
						)
					}
				} else {
					when (data.status) {
						1 -> containerView.findViewById<TextView>(R.id.tv_status).run {
							text = "审核中"
							setBackgroundResource(R.drawable.camera_bg_action_rectangle_yellow)
							setTextColor(
								ContextCompat.getColor(context, R.color.camera_black)
							)
						}
						2 -> containerView.findViewById<TextView>(R.id.tv_status).run {
							text = "未发布"
							setBackgroundResource(R.drawable.camera_bg_action_rectangle_blue)
							setTextColor(
								ContextCompat.getColor(context, R.color.camera_white)
							)
						}
						3 -> containerView.findViewById<TextView>(R.id.tv_status).run {
							text = "审核失败"
							setBackgroundResource(R.drawable.camera_bg_action_rectangle_red_color)
							setTextColor(
								ContextCompat.getColor(context, R.color.camera_white)
							)
						}
						else -> containerView.findViewById<TextView>(R.id.tv_status).run {
							text = ""
							background = null
						}
					}
				}

				containerView.findViewById<TextView>(R.id.tv_title).run {
					text = data.title
				}

				containerView.findViewById<TextView>(R.id.tv_time).run {
					text = data.getShowTime("yyyy.MM.dd HH:mm")
				}
				containerView.findViewById<TextView>(R.id.tv_video_duration).run {
					text = "时长：${data.getShowDuration()}"
				}

				// The share icon's colour reflects whether the video is published, but its click
				// handler fires shareClickListener either way.
				containerView.findViewById<IconFontView>(R.id.iv_share).run {
					setTextColor(
						if (data.isPublished) {
							ContextCompat.getColor(context, R.color.camera_text_bg)
						} else {
							ContextCompat.getColor(context, R.color.camera_gray)
						}
					)
				}
			}
		}

		/**
		 * Listener properties are read from the adapter at click time, so assigning a listener
		 * after binding still takes effect without rebinding. The analyze icon uses
		 * setOnSafeClickListener while the other icons use plain click listeners.
		 */
		fun bindClickListeners(data: VideoDetail?, adapter: PublishVideoAdapter) {
			containerView.findViewById<ImageView>(R.id.iv_cover).setOnClickListener {
				data?.let { adapter.coverClickListener?.invoke(it) }
			}
			containerView.findViewById<IconFontView>(R.id.iv_more).setOnClickListener {
				data?.let { adapter.moreClickListener?.invoke(it) }
			}
			containerView.findViewById<IconFontView>(R.id.iv_analyze).setOnSafeClickListener {
				data?.let { adapter.analyzeClickListener?.invoke(it) }
			}
			containerView.findViewById<IconFontView>(R.id.iv_share).setOnClickListener {
				data?.let { adapter.shareClickListener?.invoke(it) }
			}
		}
	}
}
