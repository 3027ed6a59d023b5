/*
 * Binds circle members to rows with avatar, name and a follow control, with no role tag or fan
 * count. It forwards row, profile and follow taps through two optional listeners. The row's follow
 * area depends on circleAuthorId. Set circleAuthorId before binding, because it is read each time
 * a row or a follow-state payload is bound. A non-empty payload rebinds only the follow state.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_circle_members_leaguer.*

class CircleMembersLeaguerAdapter : BaseAdapter<CircleMember, CircleMembersLeaguerAdapter.ViewHolder>() {

    var memberListener: LeaguerListener? = null
    var memberClickListener: ItemClickListener? = null
    // Id of the circle's author, compared against each member's userId in bindFollowState.
    // Changing it affects only rows bound afterwards.
    var circleAuthorId: String = ""

    interface LeaguerListener {
        fun onMemberClick(id: String)
        fun onFollowClick(position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMember(data[position],circleAuthorId)
    }

    // Any non-empty payload, such as one sent after a follow toggle, skips the avatar and name and
    // redraws only the follow controls.
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else
            holder.bindFollowState(data[position],circleAuthorId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_circle_members_leaguer, parent, false), this)

    class ViewHolder(override val containerView: View, val adapter: CircleMembersLeaguerAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {

            // The whole row reports taps through memberClickListener. The name and avatar below
            // report the member's user id instead.
            itemView.setOnClickListener {
                if (adapterPosition <= adapter.data.size && adapterPosition >= 0) {
                    adapter.memberClickListener?.onItemClick(it,adapterPosition)
                }
            }

            tv_name.setOnClickListener {
                adapter.data.getOrNull(adapterPosition)?.also {
                    adapter.memberListener?.onMemberClick(it.userId ?: "")
                }
            }

            iv_avatar.setOnClickListener {
                adapter.data.getOrNull(adapterPosition)?.also {
                    adapter.memberListener?.onMemberClick(it.userId ?: "")
                }
            }

            // The 800 ms debounce keeps a quick double tap from firing onFollowClick twice for the
            // same row.
            iv_follow.setDebounceClick(800L) {
                if (adapterPosition <= adapter.data.size && adapterPosition >= 0) {
                    adapter.memberListener?.onFollowClick(adapterPosition)
                }
            }
        }

        fun bindMember(data: CircleMember,circleAuthorId:String) {
            iv_avatar.bind(data.avatar, data.vipType, false)
            tv_name.text = data.nickname

            bindFollowState(data,circleAuthorId)

        }


        // There are three cases. The signed-in user sees neither control. The circle author gets
        // the tv_follow view and no button. Everyone else gets the follow button, with icon and
        // selection taken from isFollowed. For example, with circleAuthorId "a1" and a member
        // whose userId is "a1" who is not the current user, only tv_follow shows.
        fun bindFollowState(data: CircleMember,circleAuthorId:String) {
            if (data.userId == UserHelper.user.userId) {
                iv_follow.hide()
                tv_follow.hide()
            } else if (data.userId == circleAuthorId){
                iv_follow.hide()
                tv_follow.show()
            } else {
                iv_follow.show()
                tv_follow.hide()
                iv_follow.setImageResource(if (data.isFollowed) R.drawable.icon_followed else R.drawable.icon_following)
                iv_follow.isSelected = data.isFollowed
            }
        }
    }


}
