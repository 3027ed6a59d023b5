/*
 * Shows a list of circle join applications in a RecyclerView and passes taps on to a listener.
 * Each row is bound in full, or, when a payload arrives, only its action button is refreshed from
 * the member's audit status. Every ViewHolder keeps the member it last bound and a lazy id-to-view
 * cache. Its click handlers, set up once at construction, read that member or look the row up by
 * adapterPosition in the adapter's data.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.ApplyMember
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

/**
 * Description  入圈申请Adapter
 */
class CircleApplyAdapter :
    BaseAdapter<ApplyMember, CircleApplyAdapter.ViewHolder>() {

    /**
     * While this is null, every click handler below does nothing, because each call goes through a
     * safe call.
     */
    var listener: CircleApplyListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    /**
     * The payload contents are never inspected: any non-empty list refreshes only the status
     * button, leaving the avatar, name and message as they were last bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.updateAuditStatus(data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_apply, parent, false)
        // The holder gets the adapter so its click handlers can read the current data and
        // listener.
        return ViewHolder(view, this)
    }

    class ViewHolder(override val containerView: View, val adapter: CircleApplyAdapter) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Created on the first lookup and kept for the holder's lifetime.
         */
        private var viewCache: SparseArray<View>? = null
        /**
         * Set by both bind and updateAuditStatus; the status checks in the init handlers read it,
         * so they act on whatever was bound most recently.
         */
        private var member: ApplyMember? = null



        fun bind(data: ApplyMember) {
            member = data

            val user = data.user
            (findCachedView(R.id.iv_avatar) as BigVAvatar).apply {
                bind(user?.avatar, data.vipType, false)
            }
            (findCachedView(R.id.tv_name) as TextView).apply {
                text = user?.nickname
            }
            (findCachedView(R.id.tv_apply_message) as TextView?)?.apply {
                text = data.content
            }
            updateAuditStatus(data)
        }

        fun updateAuditStatus(data: ApplyMember) {
            member = data
            // The current user's own application shows no action button
            if (data.userId == UserHelper.getUser().userId) {
                (findCachedView(R.id.tv_throw) as TextView).hide()
            } else {
                (findCachedView(R.id.tv_throw) as TextView).show()
                // Any status other than these three leaves the button's text and background as the
                // previous binding of this recycled view left them.
                when (data.auditStatus) {
                    "PENDING" -> {
                        (findCachedView(R.id.tv_throw) as TextView?)?.apply {
                            // PENDING is the only status whose button and row taps reach the
                            // listener.
                            text = "通过"
                        }
                        (findCachedView(R.id.tv_throw) as TextView?)?.apply {
                            setBackgroundResource(R.drawable.bg_ffd500_r3)
                        }
                    }
                    "REJECTED" -> {
                        (findCachedView(R.id.tv_throw) as TextView?)?.apply {
                            text = "已拒绝"
                        }
                        (findCachedView(R.id.tv_throw) as TextView?)?.apply {
                            background = null
                        }
                    }
                    "PASS" -> {
                        (findCachedView(R.id.tv_throw) as TextView?)?.apply {
                            text = "已通过"
                        }
                        (findCachedView(R.id.tv_throw) as TextView?)?.apply {
                            setBackgroundResource(R.drawable.bg_boder_f2f2f2_r3)
                        }
                    }

                }
            }
        }

        /**
         * The first call for an id runs findViewById and stores the result. A missing view is
         * stored as null, so it is searched for again on each call.
         */
        fun findCachedView(id: Int): View? {
            if (null == viewCache) {
                viewCache = SparseArray<View>()
            }
            var target = viewCache!![id]
            if (null == target) {
                val container = containerView ?: return null
                target = container.findViewById(id)
                viewCache!!.put(id, target)
            }

            return target
        }

        /**
         * Runs during construction, before any bind, so these lookups fill the cache early. The
         * non-null casts throw if tv_name, iv_avatar or tv_throw is missing from the layout.
         */
        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder has no position (for example during
                // removal), so the >= 0 check drops such taps.
                if (adapterPosition <= adapter.data.size && adapterPosition >= 0) {
                    if (member?.auditStatus == "PENDING") {
                        adapter.listener?.onItemClick(
                            it,
                            adapterPosition,
                            member
                        )
                    }
                }
            }
            (findCachedView(R.id.tv_name) as TextView).setOnClickListener {
                // getOrNull returns null for -1 or any other out-of-range position, so a stale tap
                // is ignored. A null userId is passed on as an empty string.
                val memberUser = adapter.data.getOrNull(adapterPosition)
                if (null != memberUser) {
                    adapter.listener?.onUserClick(memberUser.userId ?: "")
                }
            }

            (findCachedView(R.id.iv_avatar) as BigVAvatar).setOnClickListener {
                val memberUser = adapter.data.getOrNull(adapterPosition)
                if (null != memberUser) {
                    adapter.listener?.onUserClick(memberUser.userId ?: "")
                }
            }
            (findCachedView(R.id.tv_throw) as TextView).apply {
                // The handler is wrapped by throttleClick with an interval argument of 800, and it
                // repeats the position and PENDING checks used for row taps.
                throttleClick(this, 800) {
                    if (adapterPosition <= adapter.data.size && adapterPosition >= 0) {
                        if (member?.auditStatus == "PENDING") {
                            adapter.listener?.onThrowClick(
                                adapterPosition,
                                member
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * onItemClick and onThrowClick fire only for PENDING members. onUserClick fires for taps on
     * the name or the avatar.
     */
    interface CircleApplyListener {
        fun onItemClick(view: View, position: Int, member: ApplyMember?)
        fun onUserClick(userId: String)
        fun onThrowClick(position: Int, member: ApplyMember?)
    }
}
