/*
 * Lists circle members as selectable rows for mentioning. The adapter inflates one row layout per
 * holder and binds each member with the shared listener, and each holder caches its child views by
 * id. Each bind replaces the row's click listener, so a tap reports the member currently shown.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.ktx.updateVisibility
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class CircleAtAdapter : BaseAdapter<CircleMember, CircleAtAdapter.AtViewHolder>() {

    /**
     * Read at each bind, so a listener set later reaches only rows bound afterwards.
     */
    var listener: CircleMemberListener? = null

    override fun onBindViewHolder(vh: AtViewHolder, position: Int) {
        vh.bindMember(data.get(position), listener, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AtViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_circle_at, parent, false)
        return AtViewHolder(itemView)
    }


    class AtViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var viewCache: SparseArray<View?>? = null

        fun bindMember(member: CircleMember, listener: CircleMemberListener?, members: List<CircleMember>) {
            containerView.setOnClickListener { listener?.onMemberSelected(member) }
            val vAvatar = findCachedView(R.id.iv_head) as BigVAvatar
            vAvatar.bind(member.avatar, member.vipType, false)
            val tvHeadLabel = findCachedView(R.id.tv_app_title) as TextView
            tvHeadLabel.text = member.nickname
            val divider = findCachedView(R.id.bottom_line)
            // The divider is made visible on every row, whatever its position.
            divider?.updateVisibility(true)
        }

        /**
         * Ids that are not found are not cached and are searched again on the next call; found
         * views are reused for the life of the holder.
         */
        fun findCachedView(id: Int): View? {
            var cache = viewCache
            if (cache == null) {
                cache = SparseArray()
                viewCache = cache
            }

            var v = cache[id]
            if (v == null) {
                v = containerView?.findViewById(id) ?: return null
                cache.put(id, v)
            }
            return v
        }
    }
}
