/*
 * Shows teacher rankings from a TopicRank in a list whose items are each a third of the screen
 * wide. setTopicRank swaps in the data and refreshes everything. The item count and each bind read
 * the current itemList. Holders are created with the page name, tracking params and follow-button
 * flag given to the adapter.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.TeacherRank
import com.brisazo.data.topic.TopicRank
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber

/**
 *名师
 */
class FamousTeacherRankAdapter(private val pageName: String, private val homeTrackParams: HomeTrackParams,private val showFollowButton: Boolean) : RecyclerView.Adapter<FamousTeacherRankItemHolder>() {

    /**
     * Divisor for item width: a 1080-pixel-wide screen gives 360-pixel items, and integer division
     * drops any remainder.
     */
    private val columnCount = 3

    private var topicRank: TopicRank? = null

    override fun onViewAttachedToWindow(holder: FamousTeacherRankItemHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: FamousTeacherRankItemHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
    }

    override fun onBindViewHolder(holder: FamousTeacherRankItemHolder, position: Int) {
        // Only TeacherRank entries are bound; any other entry leaves the holder showing what it
        // last held.
        val item = this.topicRank?.itemList?.get(position)
        if (item is TeacherRank) {
            holder.bindTeacherRank(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamousTeacherRankItemHolder {
        val view = parent.inflateLayout(R.layout.item_famous_teacher_rank, parent, false)
        var layoutParams = view.layoutParams
        val itemNewWidth = parent.context.resources
                .displayMetrics
                .widthPixels / columnCount
        // If the inflated view has no params, new ones are made with full height before the width
        // is set.
        if (layoutParams == null) {
            layoutParams = RecyclerView.LayoutParams(itemNewWidth, RecyclerView.LayoutParams.MATCH_PARENT)
        }
        layoutParams.width = itemNewWidth
        view.layoutParams = layoutParams
        return FamousTeacherRankItemHolder(view, pageName, homeTrackParams,showFollowButton)
    }

    override fun getItemCount(): Int {
        // No rank or no list gives an empty list.
        return this.topicRank?.itemList?.size ?: 0
    }

    fun setTopicRank(data: TopicRank) {
        topicRank = data
        notifyDataSetChanged()
    }
}
