/*
 * Shows short videos as cards with a cover, a title and a like count. The view holder toggles the
 * like locally after the bounce animation ends, then reports the video through
 * likeAnimatedListener. Outside updates arrive through updateDigg. It writes the new state into
 * the data item, then refreshes only the visible holder on the UI thread. Each holder keeps the
 * video from its last bind, so clicks act on whatever item it currently shows.
 */
package com.brisazo.vision.vsnapp.anchor.minivideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateMini
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.item_mini_video.*

class MiniVideoAdapter : BaseAdapter<ShortVideo, MiniVideoAdapter.MiniVideoViewHolder>() {

    // Called after a like animation ends, with the already-toggled video whose currentTimeSecond
    // has been reset to 0.
    var likeAnimatedListener: ((ShortVideo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniVideoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_mini_video, parent, false)
        return MiniVideoViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: MiniVideoViewHolder, position: Int) {
        holder.bind(data[position])
    }

    fun updateDigg(shortVideoId: Long, isDigged: Boolean, diggCount : Int) {
        // Linear search by id. An unknown id, such as one already removed from the list, changes
        // nothing.
        val index = data.indexOfFirst { it.id == shortVideoId }
        if (index == -1) {
            return
        }
        val video = data.get(index)
        video.isDigged = isDigged
        video.diggCount = diggCount
        // The data item is changed on the calling thread, but the view refresh is posted to the UI
        // thread.
        ThreadUtils.runOnUiThread {
            findHolder(index)?.refreshLikeState()
        }
    }

    fun findHolder(pos: Int) : MiniVideoViewHolder? {
        // Out-of-range positions give null. So does a position whose row is not laid out, or a
        // missing RecyclerView, and then the next bind shows the new state.
        return if (pos < data.size && pos >= 0) {
            getRecyclerView()?.findViewHolderForAdapterPosition(pos) as? MiniVideoViewHolder
        } else {
            null
        }
    }

    class MiniVideoViewHolder(override val containerView: View, adapter: MiniVideoAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var video: ShortVideo? = null

        init {
            containerView.setOnClickListener {
                // A click before the first bind, while video is still null, is ignored.
                adapter.itemClickListener?.invoke(video ?: return@setOnClickListener)
            }

            // A tap within 1000 ms of the previous one is dropped, so one like cannot trigger two
            // overlapping animations.
            icon_like.throttleClick(1000L) {
                val animatorSet = createScaleBounceSet(icon_like)
                val listener = AnimatorCallbackListener().apply {
                    setEndListener {
                        // The toggle happens only when the animation ends. A null isDigged counts
                        // as not liked, so it becomes true.
                        video?.isDigged = !(video?.isDigged ?: false)
                        // 点赞数
                        video?.diggCount = updateLikeCount(video?.isDigged ?: false, tv_like_count, video?.diggCount ?: 0)
                        // updateLikeCount returns the adjusted count shown in tv_like_count, and
                        // that value is stored back on the video. If no video is bound, the
                        // listener is not called.
                        adapter.likeAnimatedListener?.invoke(video?.apply { currentTimeSecond = 0 } ?: return@setEndListener)
                    }
                }
                animatorSet.addListener(listener)
                animatorSet.start()
            }
        }

        private fun loadCover(video: ShortVideo) {
            // A null image skips the Glide request. Corners are rounded by 3 dp converted to
            // pixels, with no margin.
            video.image?.let { cover ->
                GlideUtils.with(iv_img)
                    .load(cover)
                    .error(R.mipmap.iv_default_head)
                    .placeholder(R.mipmap.iv_default_head)
                    .transform(RoundedCornersTransformation(DensityUtils.dp2px(iv_img.context, 3f), 0))
                    .centerCrop()
                    .into(iv_img)
            }
        }

        private fun bindLikeCount(video: ShortVideo) {
            // A count of 0 hides the label instead of showing 0.
            if (video.diggCount != 0) {
                tv_like_count.text = video.diggCount?.formatCountCapped()
                tv_like_count.showView()
            } else {
                tv_like_count.visibility = View.GONE
            }
            bindLikeState(video)
        }

        private fun bindLikeState(video: ShortVideo) {
            // A null isDigged is drawn as not liked.
            setLikeIconStateMini(video.isDigged ?: false, icon_like, isMiniVideo = true)
        }

        fun bind(item: ShortVideo) {
            video = item
            loadCover(item)
            tv_video_title.text = item.title
            bindLikeCount(item)
        }

        fun refreshLikeState() {
            video?.let { bindLikeCount(it) }
        }
    }
}
