/*
 * Lists recommended authors with avatar, nickname and a follow control, and reports avatar and
 * follow taps to an optional listener. Follow changes go through updateFollowStatus, which changes
 * the matching author objects and notifies those rows with a payload. The payload-aware
 * onBindViewHolder then only toggles the follow group and does not reload the avatar or name.
 */
package com.brisazo.vision.vsnapp.live.room.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveRecommendAuthor
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setSafeClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemLiveRoomRecommendAuthorBinding

class LiveRecommendAuthorAdapter :
    RecyclerView.Adapter<LiveRecommendAuthorAdapter.LiveRecommendAuthorViewHolder>() {

    interface OnAuthorClickListener {
        fun onAuthorClick(author: LiveRecommendAuthor)
        fun onFollowClick(author: LiveRecommendAuthor)
    }

    var listener: OnAuthorClickListener? = null

    /**
     * Holds the caller's list as given, without copying it; updateFollowStatus writes isFollowed
     * into its elements.
     */
    private var authors: List<LiveRecommendAuthor> = emptyList()

    /**
     * Marker passed to notifyItemChanged and matched in the payload version of onBindViewHolder.
     */
    private val followPayload = "payload_follow_status"

    override fun onBindViewHolder(holder: LiveRecommendAuthorViewHolder, position: Int) {
        holder.bind(authors[position], position)
    }

    override fun onBindViewHolder(
        holder: LiveRecommendAuthorViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind; a non-empty list without the follow marker
        // leaves the row unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains(followPayload)) {
                holder.updateFollowState()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRecommendAuthorViewHolder {
        val itemView = parent.inflateLayout(R.layout.item_live_room_recommend_author)
        return LiveRecommendAuthorViewHolder(itemView)
    }

    fun setAuthors(data: List<LiveRecommendAuthor>) {
        this.authors = data
        notifyDataSetChanged()
    }

    /**
     * Every author with this userId is updated, not just the first; an unknown id changes nothing.
     */
    fun updateFollowStatus(userId: String, followed: Boolean) {
        authors.forEachIndexed { index, author ->
            if (author.userId == userId) {
                author.isFollowed = followed
                notifyItemChanged(index, followPayload)
            }
        }
    }

    override fun getItemCount() = authors.size

    inner class LiveRecommendAuthorViewHolder(private val container: View) :
        RecyclerView.ViewHolder(container) {

        private val binding = ItemLiveRoomRecommendAuthorBinding.bind(container)

        private var author: LiveRecommendAuthor? = null

        init {
            binding.ivAvatar.setSafeClick {
                author?.apply {
                    listener?.onAuthorClick(this)
                }
            }

            binding.followClickArea.setSafeClick {
                author?.apply {
                    listener?.onFollowClick(this)
                }
            }
        }

        fun bind(data: LiveRecommendAuthor, position: Int) {
            this.author = data

            binding.tvNickName.text = data.nickname

            GlideApp.with(container)
                .load(data.avatar)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(binding.ivAvatar)

            // Only the last row shows the bottom space, for example position 4 of 5 items; follow
            // payload updates do not recheck it.
            binding.bottomSpace.setVisible(position == itemCount - 1)

            updateFollowState()
        }

        fun updateFollowState() {
            // The follow group is hidden only when isFollowed is true; false or null keep it
            // visible.
            binding.followGroup.setVisible(author?.isFollowed != true)
        }

    }
}
