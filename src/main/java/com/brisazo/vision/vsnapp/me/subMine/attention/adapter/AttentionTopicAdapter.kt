/*
 * Shows the followed topics list. Each row loads a circular cover, the title, a content-count line
 * and a follow icon. The holder reads its topic from the adapter's data by current adapter
 * position instead of keeping its own copy. It sends row and icon clicks through the adapter's
 * listener field. A bind that carries any payload repaints only the follow icon, so a follow
 * toggle can be notified with a payload without reloading the image.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.AttentionTopic
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer

class AttentionTopicAdapter : BaseAdapter<AttentionTopic, AttentionTopicAdapter.TopicViewHolder>() {



    interface OnTopicActionListener {
        fun onTopicClick(topic: AttentionTopic, position: Int)
        fun onFollowClick(topic: AttentionTopic, position: Int)
    }

    /**
     * Each holder reads this at click time, so setting it later still reaches rows that already
     * exist.
     */
    var listener: OnTopicActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_attention_topic, parent, false)
        // The holder keeps this adapter to reach its data and listener.
        return TopicViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind()
    }

    // A non-empty payload only refreshes the follow state
    override fun onBindViewHolder(holder: TopicViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.updateFollowState(position)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    class TopicViewHolder(override val containerView: View, val adapter: AttentionTopicAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            containerView.setOnClickListener {
                val position = adapterPosition
                // A click that arrives while the holder has no adapter position, for example
                // during removal, is dropped rather than indexing data with -1.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                adapter.listener?.onTopicClick(adapter.data[position], position)
            }
            (findCachedView(R.id.bt_attention_state) as ImageView).setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                adapter.listener?.onFollowClick(adapter.data[position], position)
            }
        }

        fun bind() {
            val topic = adapter.data[adapterPosition]
            // The default head image covers both the loading wait and a missing or failed cover.
            GlideUtils.with(containerView!!.context)
                    .load(topic.topic?.cover)
                    .placeholder(R.mipmap.iv_default_head)
                    .error(R.mipmap.iv_default_head)
                    .circleCrop()
                    .into(findCachedView(R.id.iv_img) as ImageView)
            (findCachedView(R.id.tv_title) as TextView).text = topic.topic?.title
            (findCachedView(R.id.tv_count) as TextView).text = "${topic.topic?.contentCount}" + "条内容"
            updateFollowState(adapterPosition)
        }

        fun updateFollowState(position: Int) {
            val topic = adapter.data[position]
            // Followed topics get the followed icon and the selected state, and others get the
            // following icon.
            val imageRes = if (topic.isFollowed) R.drawable.icon_followed else R.drawable.icon_following
            (findCachedView(R.id.bt_attention_state) as ImageView).setImageResource(imageRes)
            (findCachedView(R.id.bt_attention_state) as ImageView).isSelected = topic.isFollowed
        }



        /**
         * Created lazily on the first lookup and kept for the holder's life, since each holder
         * keeps one inflated row.
         */
        private var viewCache:SparseArray<View>?=null

        // Looks up a child view by id once and caches it for later calls
        fun findCachedView(resId:Int): View? {
            if (viewCache==null){
                viewCache=SparseArray<View>()
            }
            var itemView=viewCache!![resId]
            if (itemView==null){
             val containerView=containerView
                if (containerView==null){
                    return null
                }
                itemView=containerView.findViewById(resId)
                // If the id is missing, null is stored, so the next call searches for that id
                // again.
                viewCache!!.put(resId,itemView)
                return itemView
            }else{
                return  itemView
            }
        }
    }
}
