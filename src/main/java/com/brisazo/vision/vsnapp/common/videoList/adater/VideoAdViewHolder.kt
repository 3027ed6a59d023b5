/*
 * Binds a VideoAd through the base holder, then loads its cover into extraImageView with a
 * placeholder and sets the title. If the adapter, its activity or extraImageView is missing, the
 * cover and title steps are both skipped.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.data.video.VideoAd
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R

class VideoAdViewHolder constructor(containerView: View, adapter: BaseVideoAdapter) : BaseAdViewHolder<VideoAd>(containerView, adapter) {

    fun bindAd(videoAd: VideoAd) {
        super.bind(videoAd)
        val videoAdapter = adapter ?: return
        val activity = videoAdapter.getActivity() ?: return
        extraImageView ?: return
        GlideUtils.with(activity).asDrawable()
                .load(videoAd.cover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(extraImageView)
        titleView?.text = videoAd.title
    }
}
