/*
 * Feeds the topic picker list. Row 0 is a fixed no-topic row and each later row shows one
 * CommunityTopic, so position p maps to topics[p - 1]. Replacing topics refreshes the whole list.
 * Both row kinds report clicks through itemClickListener, with null for the no-topic row and the
 * bound topic otherwise.
 */
package com.brisazo.elderwand.camera.topic

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.httpprovider.data.ewd.CommunityTopic
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import kotlinx.android.extensions.LayoutContainer

class TopicSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the picked topic, or null when the no-topic row is tapped; while unset, clicks do
     * nothing.
     */
    var itemClickListener: ((CommunityTopic?) -> Unit)? = null
    var topics = listOf<CommunityTopic>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * One extra for the leading no-topic row, so an empty list still yields 1.
     */
    override fun getItemCount() = topics.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_NO_SELECT) {
            val view = parent.inflateLayout(R.layout.item_topic_select_no)
            NoSelectViewHolder(
                view
            )
        } else {
            val view = parent.inflateLayout(R.layout.item_topic_select)
            TopicSelectViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (0 == position) {
            VIEW_TYPE_NO_SELECT
        } else VIEW_TYPE_TOPIC_SELECT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_TOPIC_SELECT) {
            (holder as? TopicSelectViewHolder)?.let {
                // The last row hides its divider; with 3 topics the count is 4 and position 3
                // shows topics[2] without a line.
                it.bind(getTopic(position),
                    position == itemCount - 1)
                // A new listener is set on each bind and reads the holder's topic at click time.
                it.itemView.setOnClickListener(ItemClickListener(it, this, position))
            }
        } else {
            (holder as? NoSelectViewHolder)?.let {
                it.itemView?.findViewById<View>(R.id.ll_no_select)?.setOnClickListener { itemClickListener?.invoke(null) }
            }
        }
    }

    /**
     * Out-of-range positions, including 0, give null instead of throwing.
     */
    fun getTopic(position: Int) = topics.getOrNull(position - 1)

    class TopicSelectViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Kept so click handling can read the topic last bound to this holder.
        private var _topic: CommunityTopic? = null
        val topic: CommunityTopic?
            get() = _topic

        fun bind(topic: CommunityTopic?, isLast: Boolean) {
            _topic = topic
            topic ?: return
            val ivImage = containerView.findViewById<ImageView>(R.id.iv_image)
            Glide.with(ivImage).load(topic.cover).into(ivImage)
            val tvName = containerView.findViewById<TextView>(R.id.tv_name)
            tvName.text = topic.title
            val tvDesc = containerView.findViewById<TextView>(R.id.tv_desc)
            tvDesc.text = "${topic.contentCount}条内容"
            containerView.findViewById<View>(R.id.line).setVisible(!isLast)
        }
    }

    class NoSelectViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    companion object {
        val VIEW_TYPE_NO_SELECT = 1
        val VIEW_TYPE_TOPIC_SELECT = 2
    }
}
