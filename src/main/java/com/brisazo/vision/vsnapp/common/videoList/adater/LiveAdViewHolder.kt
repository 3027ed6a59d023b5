/*
 * Binds a live-stream ad row on top of BaseAdViewHolder. After the base bind, it loads the cover
 * through Glide and fills the title, nickname and publish time. It then shows or hides the
 * watch-count group and sets the state label, depending on whether the stream is live.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.brisazo.data.video.LiveAd
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp

class LiveAdViewHolder(containerView: View, adapter: BaseVideoAdapter) : BaseAdViewHolder<LiveAd>(containerView, adapter) {

    override fun bind(videoAd: LiveAd) {
        super.bind(videoAd)
        loadCover()
        titleView?.text = videoAd.title
        containerView.findViewById<TextView>(R.id.tv_nickname).text = videoAd.seoNickname
        // A null publishDateTime writes an empty string, so a recycled row does not keep the
        // previous ad's time.
        containerView.findViewById<TextView>(R.id.tv_time).text = videoAd.publishDateTime?.formatTimeForApp() ?: ""
        updateLiveState(videoAd)
    }

    private fun loadCover() {
        // Reads the base class's ad property rather than the bind argument. It skips loading when
        // ad, the adapter's activity or extraImageView is null.
        ad?.let { videoAd ->
            adapter?.getActivity()?.let { ctx ->
                extraImageView?.let { imageView ->
                    GlideUtils.with(ctx)
                            .load(videoAd.cover)
                            .placeholder(R.drawable.global_place_video_vertical)
                            .centerCrop()
                            .into(imageView)
                }
            }
        }
    }

    private fun updateLiveState(ad: LiveAd) {
        // A live stream shows the watch-count group with the raw count, for example 1520 shown as
        // "1520". Otherwise the group is hidden and the state label gets the other text.
        if (ad.isLiving) {
            containerView.findViewById<Group>(R.id.group_watch_count).showView()
            containerView.findViewById<TextView>(R.id.tv_watch_count).text = ad.watchCount.toString()
            containerView.findViewById<TextView>(R.id.iv_live_state).text = "直播中"
        } else {
            containerView.findViewById<Group>(R.id.group_watch_count).hideView()
            containerView.findViewById<TextView>(R.id.iv_live_state).text = "即将开播"
        }
    }

}
