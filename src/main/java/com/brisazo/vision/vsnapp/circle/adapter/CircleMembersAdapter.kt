/*
 * Binds a list of circle members to rows showing avatar, name, a role tag, a follow button and a
 * fan count. Row taps, name and avatar taps, and follow taps go out through two optional
 * listeners. Each row's ViewHolder keeps a reference to the adapter so its click handlers can read
 * the adapter's current data and listeners. A payload-carrying change rebinds only the follow
 * state and fan count, leaving the avatar and name untouched.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_circle_members.*

class CircleMembersAdapter : BaseAdapter<CircleMember, CircleMembersAdapter.ViewHolder>() {

    // Receives profile taps with the member's user id, and follow taps with the row position. The
    // caller updates the member and can notify with a payload.
    var memberListener: MemberListener? = null
    // Receives taps on the whole row along with the row's position.
    var memberClickListener: ItemClickListener? = null

    interface MemberListener {
        fun onMemberClick(id: String)
        fun onFollowClick(position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMember(data[position])

    }

    // Any non-empty payload, for example notifyItemChanged(position, true), triggers the partial
    // follow-state rebind instead of a full bind.
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else
            holder.bindFollowState(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_circle_members, parent, false), this)

    class ViewHolder(override val containerView: View, val adapter: CircleMembersAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {

            itemView.setOnClickListener {
                // adapterPosition is -1 (NO_POSITION) while the row is being removed or laid out,
                // so this range check stops a stale tap from reporting a position outside data.
                if (adapterPosition < adapter.data.size && adapterPosition >= 0) {
                    adapter.memberClickListener?.onItemClick(it, adapterPosition)
                }
            }

            tv_name.setOnClickListener {
                adapter.data.getOrNull(adapterPosition)?.also {
                    // A member with a null userId is reported with an empty id rather than being
                    // skipped.
                    adapter.memberListener?.onMemberClick(it.userId ?: "")
                }
            }

            iv_avatar.setOnClickListener {
                adapter.data.getOrNull(adapterPosition)?.also {
                    adapter.memberListener?.onMemberClick(it.userId ?: "")
                }
            }

            // Repeated taps within 800 ms are collapsed, so fast double taps do not send two
            // follow toggles.
            iv_follow.setDebounceClick(800L) {
                if (adapterPosition < adapter.data.size && adapterPosition >= 0) {
                    adapter.memberListener?.onFollowClick(adapterPosition)
                }
            }
        }

        fun bindMember(data: CircleMember) {
            iv_avatar.bind(data.avatar, data.vipType, false)
            tv_name.text = data.nickname
            iv_tag.setVisible(data.isShowTag())
            // Hosts get the master icon and every other tagged member gets the monitor icon. The
            // tag is visible only when isShowTag() returns true.
            iv_tag.setImageResource(if (data.isHost)
                R.drawable.ic_circle_master
            else
                R.mipmap.ic_circle_monitor)

            bindFollowState(data)

        }

        fun bindFollowState(data: CircleMember) {
            // The follow button is hidden on the signed-in user's own row. On other rows, both the
            // icon and the selected state reflect isFollowed.
            if (data.userId == UserHelper.user.userId) {
                iv_follow.hide()
            } else {
                iv_follow.show()
                iv_follow.setImageResource(if (data.isFollowed) R.drawable.icon_followed else R.drawable.icon_following)
                iv_follow.isSelected = data.isFollowed
            }
            // The fan count is refreshed here rather than in bindMember, so a follow payload also
            // updates the displayed count next to its title.
            tv_fans_count.text = "${data.getShowFansCount().formatNum()} ${data.getShowFansTitle()}"
        }
    }


}
