package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import android.view.ViewStub
import com.brisazo.data.user.NewComment
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.videoList.adater.HomePointViewHolder
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoItemListener
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

/**
 * Point card for this list with page type OTHER and an empty page key (view lookups are cached by
 * HomePointViewHolder.findCachedView).
 */
class HotTopicPointViewHolder(view: View, listener: VideoItemListener) :
    HomePointViewHolder(view, PageData(PageType.OTHER, ""), listener) {
    private var bottomDivider: View? = null

    init {
        if (bottomDivider == null) {
            // The divider stub is inflated once per holder, so the divider is always shown; a
            // missing or already inflated stub leaves bottomDivider null.
            bottomDivider = (view.findViewById<View?>(R.id.vs_bottom_divider) as? ViewStub)?.inflate()
        }
    }

    /** Each flag left true keeps what the base card shows; false hides that part of the card. */
    var commentVisible = true
    var authorVisible = true
    var statusVisible = true
    var actionsVisible = true
    var footerVisible = true

    override fun onBindExtra(comment: NewComment) {
        super.onBindExtra(comment)
        // Runs before the base bind applies its constraint set, so hideView only records the change.
        if (!commentVisible) hideView(containerView.findViewById(R.id.tv_content))
        if (!authorVisible) setCommentViewsVisible(false)
        if (!statusVisible) {
            hideView(containerView.findViewById(R.id.tv_top))
            hideView(containerView.findViewById(R.id.iv_splendid))
            hideView(containerView.findViewById(R.id.view_splendid))
        }
        if (!actionsVisible) {
            hideView(containerView.findViewById(R.id.reply_container))
            hideView(containerView.findViewById(R.id.like_container))
            hideView(containerView.findViewById(R.id.share_container))
        }
        if (!footerVisible) {
            hideView(containerView.findViewById(R.id.ll_nickname))
            hideView(containerView.findViewById(R.id.tv_bottom_publish_time))
            hideView(containerView.findViewById(R.id.tv_bottom_top))
        }
    }
}
