/*
 * Shows a list of circles, each row with an avatar, title, owner nickname and description.
 * setItems replaces the whole list and rebinds every row. Each holder keeps the CircleInfo it last
 * bound, so its throttled click handler can pass that circle to the adapter's listener. Child
 * views are found by id through a cache kept by each holder.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class CircleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: CircleInfoListener? = null

    /**
     * The adapter keeps the list reference it is given and reads it directly for counts and
     * binding.
     */
    private var items: List<CircleInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleListHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_circle_list, parent, false)
        return CircleListHolder(view, this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = items[position]
        (holder as CircleListHolder).bind(info)
    }

    fun setItems(value: List<CircleInfo>) {
        items = value
        // Replaces everything without diffing, so every visible row rebinds.
        notifyDataSetChanged()
    }

    /**
     * The click handler reads adapter.listener when the click happens, so a listener set after
     * holders exist still receives clicks.
     */
    class CircleListHolder(override val containerView: View, adapter: CircleListAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Stays null until the first bind, so a click before binding does nothing.
         */
        private var info: CircleInfo? = null

        init {
            containerView.throttleClick {
                info?.let {
                    adapter.listener?.onCircleInfoClick(it)
                }
            }
        }

        fun bind(data: CircleInfo) {
            this.info = data
            (findCachedView(R.id.anchor_home_head_img) as BigVAvatar?)?.bind(data.avatar, null, false)
            (findCachedView(R.id.tv_circle_title) as TextView?)?.text = data.title
            (findCachedView(R.id.tv_circle_author_title) as TextView?)?.text = data.ownerNickname
            (findCachedView(R.id.tv_desc) as TextView?)?.text = data.description
        }

        // Caches child views by id; a missing view is cached as null.
        private var viewCache: SparseArray<View>? = null
        fun findCachedView(id: Int): View? {
            // The cache is created lazily on the first lookup and lives as long as the holder.
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var view = viewCache!![id]
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache!!.put(id, view)
            }
            return view
        }
    }

}
