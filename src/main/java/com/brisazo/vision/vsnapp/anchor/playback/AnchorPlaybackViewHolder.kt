/*
 * Binds one playback row: cover, title, author avatar and name, publish time and badges. It then
 * shows either a play marker or a lock, depending on hasPermission. Taps on the row or on its more
 * button go, with the bound playback, to the optional PlaybackListener.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.live.NPlayback
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.UserHelper

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_anchor_playback.*
import kotlinx.android.synthetic.main.item_anchor_playback.view.*

import org.joda.time.DateTime

class AnchorPlaybackViewHolder(override val containerView: View, private val listener: PlaybackListener?) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {
    private var playback: NPlayback? = null
    /**
     * Only controls the more button, and only if it is set before bind runs.
     */
    var isSelectable = false
    /**
     * Created the first time a locked playback is bound and reused afterwards, so rows that are
     * never locked do not build the lock view.
     */
    private var lockIcon: ImageView? = null

    fun bind(playback: NPlayback) {
        this.playback = playback
        bindAuthor(playback)
        GlideUtils.with2(containerView.context).load(playback.rectangleCover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .error(R.drawable.global_place_video_horizontal).centerCrop().into(iv_img)
        tv_title.text = playback.title
        tv_author_name.text = playback.user?.nickname
        // startTime is in seconds and DateTime expects milliseconds, so a value of 90 becomes
        // 90000.
        val publishTime = DateTime(playback.startTime.toLong() * 1000)
        tv_publish_time.text = publishTime.formatTimeForApp()
        tv_top_artificial.setVisible(playback.artificial == true)
        // The more button appears only in selectable lists, for an anchor user viewing their own
        // playback.
        iv_reply_more_option.setVisible(isSelectable && UserHelper.user.isAnchorUser() && UserHelper.user.userId == playback.userId)
        iv_reply_more_option.setOnClickListener(this)
        itemView.setOnClickListener(this)
        bindPermission(playback)
    }

    private fun bindPermission(playback: NPlayback) {
        if (playback.hasPermission()) {
            player_state.show()
            // A recycled row may still show the lock from an earlier locked item, so it is hidden
            // here.
            lockIcon?.hide()
        } else {
            if (lockIcon == null) {
                lockIcon = containerView.iv_lock.inflate() as? ImageView
            }
            lockIcon?.show()
            player_state.hide()
        }
    }


    private fun notifyItemClick() {
        playback?.let {
            listener?.onItemClick(it)
        }
    }

    private fun notifyMoreClick() {
        playback?.let {
            listener?.onMoreClick(it)
        }
    }

    override fun onClick(v: View?) {
        // Matches by view identity; clicks from any other view are ignored.
        when (v) {
            iv_reply_more_option -> {
                notifyMoreClick()
            }
            itemView -> {
                notifyItemClick()
            }
        }
    }

    private fun bindAuthor(playback: NPlayback?) {
        // A missing user or vip type counts as 0.
        val vipType = playback?.user?.vipType ?: 0
        bv_author_avatar.bindUrl(playback?.user?.avatar, vipType, false, false, playback?.user?.pendantImage,null)
    }
}
