/*
 * Shows circle members in a RecyclerView, each row with an avatar, a nickname and an action label
 * for removing the member. A full bind fills the avatar and name and then the action views, while
 * a bind with any payload refreshes only the action views, so a row can be updated after a removal
 * without rebinding its avatar. Each holder sets its click handlers once, in its init block. Row
 * clicks go to memberClickListener with the position, name and avatar clicks go to onUserClick
 * with the user id, and throttled clicks on the action label go to onShotOffClick. Child views are
 * looked up once per holder and then reused from a cache.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class CircleAuthorMembersAdapter : BaseAdapter<CircleMember, CircleAuthorMembersAdapter.ViewHolder>() {
    var memberClickListener: ItemClickListener? = null
    var memberActionListener: MemberActionListener? = null
    /**
     * Read only when a holder is created, so changing it later leaves existing holders as they
     * were.
     */
    var canRemove = true
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMember(data[position])
    }

    /**
     * Payload contents are never inspected; any non-empty list triggers the partial update.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.updateActionViews(data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_circle_author_members, parent, false)

        return ViewHolder(view, this, canRemove)
    }

    class ViewHolder(override val containerView: View, val adapter: CircleAuthorMembersAdapter, private val showRemove: Boolean) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var member: CircleMember? = null
        private var viewCache: SparseArray<View?>? = null
        fun bindMember(data: CircleMember) {
            this.member = data
            (findCachedView(R.id.iv_avatar) as BigVAvatar).bind(data.avatar, data.vipType, false)
            (findCachedView(R.id.tv_name) as TextView).text = data.nickname
            updateActionViews(data)
        }

        fun updateActionViews(data: CircleMember) {
            // The row whose userId matches UserHelper.getUser() shows the author tag instead of
            // the remove label.
            if (data.userId == UserHelper.getUser().userId) {
                (findCachedView(R.id.tv_shot_off) as TextView).hide()
                (findCachedView(R.id.tv_circle_author) as TextView).show()
            } else if (showRemove) {
                (findCachedView(R.id.tv_shot_off) as TextView).show()
                (findCachedView(R.id.tv_circle_author) as TextView).hide()
                // Removed members get the done text with no background, and others get the
                // actionable text on a rounded background.
                if (!data.isShotOff) {
                    (findCachedView(R.id.tv_shot_off) as TextView).text = "踢出"
                    (findCachedView(R.id.tv_shot_off) as TextView).setBackgroundResource(R.drawable.bg_round_3_999999)
                } else {
                    (findCachedView(R.id.tv_shot_off) as TextView).text = "已踢出"
                    (findCachedView(R.id.tv_shot_off) as TextView).background = null
                }
            } else {
                (findCachedView(R.id.tv_shot_off) as TextView).hide()
                (findCachedView(R.id.tv_circle_author) as TextView).hide()
            }
        }

        /**
         * viewCache and member must stay declared above this block, since Kotlin runs initializers
         * in order and a later `= null` would clear the cache filled here.
         */
        init {


            itemView.setOnClickListener {
                if (adapterPosition > adapter.data.size || adapterPosition < 0) return@setOnClickListener
                adapter.memberClickListener?.onItemClick(it, adapterPosition)
            }


            (findCachedView(R.id.tv_name) as TextView).setOnClickListener {
                // Before the first bind, member is null and an empty id is passed.
                adapter.memberActionListener?.onUserClick(member?.userId ?: "")
            }

            (findCachedView(R.id.iv_avatar) as BigVAvatar).setOnClickListener {
                adapter.memberActionListener?.onUserClick(member?.userId ?: "")
            }

            // 800ms 内的重复点击被忽略
            (findCachedView(R.id.tv_shot_off) as TextView).setThrottleClickListener(800L) {
                if (adapterPosition > adapter.data.size || adapterPosition < 0) return@setThrottleClickListener
                adapter.memberActionListener?.run {
                    // Returning from the outer lambda means a click on an already removed member
                    // reaches no listener.
                    if (member?.isShotOff == true) return@setThrottleClickListener
                    member?.let { onShotOffClick(it, adapterPosition) }
                }
            }
            (findCachedView(R.id.tv_shot_off) as TextView).setVisibleIf(showRemove)
        }

        // 按 id 缓存 containerView 中查找到的子 View
        fun findCachedView(id: Int): View? {
            // The cache is created on first lookup, which happens inside init.
            val cache = viewCache ?: SparseArray<View?>().also {
                viewCache = it
            }
            // Ids that findViewById cannot find are not cached, so they are searched again on
            // every call.
            return cache.get(id) ?: containerView.findViewById<View>(id)?.also {
                cache.put(id, it)
            }
        }
    }

    /**
     * Receives user clicks and remove requests; the remove request carries the bound member and
     * its adapter position.
     */
    interface MemberActionListener {
        fun onUserClick(userId: String)
        fun onShotOffClick(member: CircleMember, position: Int)
    }
}
