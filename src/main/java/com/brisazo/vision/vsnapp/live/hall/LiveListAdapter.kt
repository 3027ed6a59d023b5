/*
 * Shows a mixed list in which each element is either one NLiveAnchor or a list of anchors, as two
 * kinds of row: a single anchor row, or a row holding a nested horizontal author list.
 * getItemViewType picks the row kind from the element's runtime type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the element to suit. Each holder gets this
 * adapter, which takes row callbacks and passes them to the optional listener. setProgramOrdered
 * changes an anchor's program flag in place and then refreshes that row.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_author.*

class LiveListAdapter: BaseAdapter<Any, RecyclerView.ViewHolder>(), LiveAnchorListener {

    // May stay null; every forwarding call uses a safe call, so events are dropped until a
    // listener is set.
    var listener: AnchorActionListener? = null

    class PlatformAuthorHolder(override val containerView: View, private val liveAdapter: LiveListAdapter) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Created on the first bind and kept for later rebinds of the same holder, so the layout
         * manager and click hook are set only once.
         */
        private var adapter: LiveAuthorAdapter? = null

        fun bindAuthors(data: List<NLiveAnchor>) {
            if (null == adapter) {
                adapter = LiveAuthorAdapter().apply {
                    // The listener is read when the click happens, so a listener set after binding
                    // still receives author clicks.
                    onItemClickListener = { liveAdapter.listener?.onAuthorItemClick(it) }
                }
                author_recycler_view.layoutManager = LinearLayoutManager(author_recycler_view.context,
                        RecyclerView.HORIZONTAL, false)
                author_recycler_view.adapter = adapter
            }
            // Each bind replaces the nested list with a mutable copy of the given data.
            adapter?.anchors = data.toMutableList()
        }
    }

    // 0: single anchor item, 1: horizontal list of authors
    override fun getItemViewType(position: Int): Int {
        // Any element that is not an NLiveAnchor, including a list or an out-of-range position,
        // maps to 1; for example, [list, anchor] gives types 1 and 0.
        val type = if (data.getOrNull(position) is NLiveAnchor) {
            0
        } else {
            1
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlatformLiveHolder) {
            holder.bind(data[position] as NLiveAnchor)
        } else if (holder is PlatformAuthorHolder) {
            // This is an unchecked cast that depends on every type-1 element being a list of
            // NLiveAnchor.
            holder.bindAuthors(data[position] as List<NLiveAnchor>)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_live_platform, parent, false)
            PlatformLiveHolder(view, this)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_live_author, parent, false)
            PlatformAuthorHolder(view, this)
        }
    }

    // Scans every anchor with a matching id and updates each one, but only the last matching index
    // is refreshed. If an anchor's program is null, the flag is left unset but the row is still
    // refreshed.
    fun setProgramOrdered(anchorId: Int, isOrder: Boolean) {
        var seletedIndex = -1
        data.forEachIndexed { index, anchor ->
            if (anchor is NLiveAnchor) {
                if (anchor.id == anchorId) {
                    anchor.program?.isOrdered = isOrder
                    seletedIndex = index
                }
            }
        }
        // A value of -1 means no anchor matched, so no row is refreshed.
        if (seletedIndex >= 0) {
            notifyItemChanged(seletedIndex)
        }
    }

    // True when the author row is the first element; false for empty data.
    fun isFirstItemList(): Boolean {
        return data.getOrNull(0) is List<*>
    }

    override fun onItemClick(data: NLiveAnchor) {
        listener?.onAnchorSelected(data)
    }

    override fun onProgramBound(data: NLiveAnchor) {
        listener?.onProgramOrdered(data)
    }

    override fun onOrderClick(data: NLiveAnchor) {
        listener?.onAnchorAction(data)
    }

    // The first two methods have empty default bodies, so an implementer must provide only
    // onAnchorSelected and onProgramOrdered.
    interface AnchorActionListener {
        fun onAnchorAction(data: NLiveAnchor) {}
        fun onAuthorItemClick(data: NLiveAnchor) {}
        fun onAnchorSelected(data: NLiveAnchor)
        fun onProgramOrdered(data: NLiveAnchor)
    }
}
