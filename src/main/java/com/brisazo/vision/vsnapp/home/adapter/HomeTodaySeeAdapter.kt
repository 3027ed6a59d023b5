/*
 * Shows up to six home entries that mix live anchors and videos. setItems trims the list and
 * refreshes it. getItemViewType picks the live layout for NLiveAnchor items and the video layout
 * for everything else, and onCreateViewHolder inflates the matching holder. onBindViewHolder casts
 * the item to that type, wires the row click, binds the views and calls a TodayItemListener
 * callback on every bind. Both holders show the recommendation title when it is non-empty and load
 * a rounded, centre-cropped cover through Glide.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.TodaySee
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.RectLivingStateView
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import kotlinx.android.extensions.LayoutContainer

class HomeTodaySeeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every element must be an NLiveAnchor or a TodaySee. Any other type gets the video view type,
     * and the TodaySee cast in onBindViewHolder then throws.
     */
    private var items: List<Any> = emptyList()

    /**
     * Any view type other than liveViewType produces a video holder in onCreateViewHolder.
     */
    private val liveViewType = 10001
    private val videoViewType =  10002
    var clickListener: TodayItemListener? = null
    private var trackParams: HomeTrackParams = HomeTrackParams()

    // The given params are not applied to this adapter.
    fun setTrackParams(trackParams: HomeTrackParams) {
    }

    fun setItems(items: List<Any>) {
        // For example, 9 items keep indices 0 to 5. subList is a view backed by the caller's list,
        // not a copy.
        if (items.size > 6) {
            this.items = items.subList(0, 6)
        } else {
            this.items = items
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // With no items the base default type is returned, although RecyclerView does not ask for
        // a type when the count is zero.
        if (items.isEmpty()) {
            return super.getItemViewType(position)
        }
        val item = items[position]
        return if (item is NLiveAnchor) liveViewType else videoViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HomeTodaySeeHolder) {
            // The view type came from this same item, so the holder type and the cast match.
            val todaySee = items[position] as TodaySee
            holder.itemView.setOnClickListener {
                clickListener?.onVideoShow(todaySee,position)
            }
            holder.bind(todaySee)
            // This runs on every bind, including rebinding when the row scrolls back into view.
            clickListener?.onVideoClick(todaySee)
        }

        if (holder is HomeTodaySeeLiveHolder) {
            val liveAnchor = items[position] as NLiveAnchor
            holder.itemView.setOnClickListener {
                clickListener?.onLiveClick(liveAnchor)
            }
            holder.bind(liveAnchor)
            // Like the video branch, this callback fires on each bind, not only the first.
            clickListener?.onLiveShow(liveAnchor)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == liveViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_today_see_live_item, parent, false)
            return HomeTodaySeeLiveHolder(view)
        }
        // Live anchors return early above, so only video rows reach this inflation.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_today_see_rv_item, parent, false)
        return HomeTodaySeeHolder(view)

    }

    class HomeTodaySeeHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        internal fun bind(todaySee: TodaySee) {
            containerView.findViewById<TextView>(R.id.today_see_time).text =
                TimeFormatter.formatDuration(todaySee.duration ?: 0)
            val cover = todaySee.getVideoCover()
            // An empty or null recommendation title falls back to the plain title.
            val title: String? = if (todaySee.recommendationTitle.isNullOrEmpty()) {
                todaySee.title
            } else {
                todaySee.recommendationTitle
            }
            containerView.findViewById<TextView>(R.id.today_see_tv).text = title
            val options = RequestOptions()
            // The 3 dp corner radius is converted to pixels for the current screen density.
            options.centerCrop().transform(RoundCornerTransform(q.rorbin.badgeview.DisplayUtil.dp2px(containerView.context,3f)))
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.today_see_img))
                .load(cover).apply(options).placeholder(R.drawable.global_place_video_horizontal)
                .into(containerView.findViewById<ImageView>(R.id.today_see_img))
        }
    }


    class HomeTodaySeeLiveHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        internal fun bind(nLiveAnchor: NLiveAnchor) {
            // Living takes priority over playback, and an anchor that is neither shows NONE.
            if (nLiveAnchor.isLiving()) {
                containerView.findViewById<RectLivingStateView>(R.id.living_state_view)
                    .setLivingState(LiveState.LIVING)
            } else if (nLiveAnchor.isPlayBack()) {
                containerView.findViewById<RectLivingStateView>(R.id.living_state_view)
                    .setLivingState(LiveState.PLAYBACK)
            } else {
                containerView.findViewById<RectLivingStateView>(R.id.living_state_view)
                    .setLivingState(LiveState.NONE)
            }
            // The online count is shown whatever the live state is.
            containerView.findViewById<RectLivingStateView>(R.id.living_state_view)
                .setFansCount(nLiveAnchor.onlineCount)

            val cover = nLiveAnchor.getCoverImage()
            val title: String? = if (nLiveAnchor.recommendationTitle.isNullOrEmpty()) {
                nLiveAnchor.title
            } else {
                nLiveAnchor.recommendationTitle
            }
            containerView.findViewById<TextView>(R.id.today_see_live_tv).text = title
            val options = RequestOptions()
            options.centerCrop().transform(RoundCornerTransform(q.rorbin.badgeview.DisplayUtil.dp2px(containerView.context,3f)))
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.today_see_live_img))
                .load(cover).apply(options).placeholder(R.drawable.global_place_video_horizontal)
                .into(containerView.findViewById<ImageView>(R.id.today_see_live_img))

        }

    }


}
