package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import android.view.ViewStub
import com.brisazo.data.user.NewComment
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.videoList.adater.HomePointViewHolder
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoItemListener
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

class TopicPointViewHolder(view: View, listener: VideoItemListener) :
    HomePointViewHolder(view, PageData(PageType.OTHER, ""), listener) {

    private var bottomDivider: View? = null

    init {
        // init runs once per holder, and the field starts null, so this check always passes. The
        // stub is inflated once and the reference then points at the inflated view; it stays null
        // if the id is missing or is not a ViewStub.
        if (bottomDivider == null) {
            bottomDivider = (view.findViewById<View>(R.id.vs_bottom_divider) as? ViewStub)?.inflate()
        }
    }

    /** Each flag left true keeps what the base card shows; false hides that control. */
    var showComment = true
    var showShare = true
    var showLike = true
    var showTag = true

    override fun onBindExtra(comment: NewComment) {
        super.onBindExtra(comment)
        // Runs before the base bind applies its constraint set, so hideView only records the change.
        if (!showComment) hideView(containerView.findViewById(R.id.reply_container))
        if (!showShare) hideView(containerView.findViewById(R.id.share_container))
        if (!showLike) hideView(containerView.findViewById(R.id.like_container))
        if (!showTag) hideView(containerView.findViewById(R.id.topic_stock_tag))
    }
}
