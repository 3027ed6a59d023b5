package com.brisazo.vision.vsnapp.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.hall.LiveAnchorListener
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

/**
 * Shows recommended live anchors in a topic. Each holder gets this adapter as its
 * LiveAnchorListener, and onItemClick passes the clicked anchor on to the OnAnchorClickListener.
 */
class HomeTopicLiveAdapter : NBaseRecyclerViewAdapter<NLiveAnchor, RecommendLiveLiveHolder>(),
        LiveAnchorListener {

    var listener: OnAnchorClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendLiveLiveHolder {
        return RecommendLiveLiveHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_recommend_live, parent, false), this)
    }

    override fun onBindViewHolder(holder: RecommendLiveLiveHolder, position: Int) {
        // If getItem returns null, the holder is not bound and keeps whatever it showed before.
        getItem(position)?.let { anchor ->
            holder.bindAnchor(anchor)
        }
    }

    override fun onItemClick(data: NLiveAnchor) {
        // Nothing happens when no listener is set.
        listener?.onAnchorClick(data)

    }
}
