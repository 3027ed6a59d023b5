/*
 * Adds two optional overlays to a home-flow video row: a top label for videos marked as top, and a
 * close icon shown only to an anchor user on their own videos. Each overlay comes from a ViewStub
 * inflated the first time it is needed, and is hidden for later videos that don't qualify. A tap
 * on the close icon passes the bound video to the adapter's dispatchVideoClick.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.widget.TextView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.me.UserHelper

class AnchorVideoHolder(view: View, videoListAdapter: AnchorVideoAdapter) :
    HomeFlowVideoHolder<AnchorVideoAdapter>(view, videoListAdapter), View.OnClickListener {

    private var titleLabel: TextView? = null
    private var closeIcon: IconFontView? = null

    private fun updateCloseIcon() {
        val video = getVideo() ?: return
        if (!UserHelper.user.isAnchorUser() || video.authorUid != UserHelper.user.userId) {
            closeIcon?.hide()
            return
        }
        if (closeIcon == null) {
            closeIcon = getBinding().playerStub.inflate() as IconFontView
            // The click listener is attached only at inflation, since the same icon is reused for
            // every later bind.
            closeIcon?.setDebouncedClick(1000, this)
        }
        closeIcon?.show()

    }

    private fun updateTopLabel() {
        val video = getVideo() ?: return
        if (!video.isTop()) {
            titleLabel?.hide()
            return
        }
        if (titleLabel == null) {
            titleLabel = getBinding().topTagStub.inflate() as TextView
        }
        titleLabel?.show()
    }

    override fun bind(video: ShortVideo) {
        super.bind(video)
        updateTopLabel()
        updateCloseIcon()
    }

    override fun onClick(v: View?) {
        if (v == closeIcon)
            getAdapter()?.dispatchVideoClick(getVideo() ?: return)
    }
}
