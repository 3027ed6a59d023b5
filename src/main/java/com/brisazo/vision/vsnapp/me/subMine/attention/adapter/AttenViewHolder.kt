/*
 * Draws one followed-user row. bind stores the item, fills in the avatar, live pulse, nickname,
 * counts and brief, and wires clicks to the listener. updateFollowState later redraws only the
 * follow button and fans text from the stored item, so the adapter can refresh a row in place. The
 * fans text differs between the two: after bind it comes from getShowFansCount and
 * getShowFansTitle, and after a refresh it comes from fansCount with a fixed suffix.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Attention
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import kotlinx.android.extensions.LayoutContainer

class AttenViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val avatar = itemView.findViewById<BigVAvatar>(R.id.attention_user_avatar)
    private val nicknameView = itemView.findViewById<TextView>(R.id.attention_user_nickname)
    private val followButton = itemView.findViewById<ImageView>(R.id.iv_follow)
    /**
     * Null until the first bind, so updateFollowState does nothing before then.
     */
    private var attention: Attention? = null

    fun bind(item: Attention, listener: AttentionAdapter.OnAttentionActionListener?) {
        attention = item

        avatar.bindUrl(
                item.user?.avatar,
                item.user?.vipType ?: 0,
                item.liveInfo?.id != null && item.liveInfo?.id != 0,
                pendantUrl = item.user?.pendantImage)
        avatar.setPulseEnabled(!(item.liveInfo?.id == null || item.liveInfo?.id == 0))
        nicknameView.text = item.user?.nickname

        updateFollowState()
        listener?.let {
            // adapterPosition is read at click time, so it reflects any moves since binding.
            followButton.setOnClickListener { listener.onItemClick(item, adapterPosition) }
            itemView.setOnClickListener { listener.onAvatarClick(item) }
        }

        // Runs after updateFollowState and replaces the fans text that it set.
        this.containerView.findViewById<TextView>(R.id.attention_fans).text = "${item.getShowFansCount().formatTenThousands()} ${item.getShowFansTitle()}"
        this.containerView.findViewById<TextView>(R.id.attention_zans).text = "${item.likeCount?.formatTenThousands()} 获赞"
        this.containerView.findViewById<TextView>(R.id.attention_user_desc).text = item.user?.brief
    }

    fun updateFollowState() {
        attention?.let {
            // A null isFollowed is drawn as not followed.
            followButton.setImageResource(if (it.isFollowed == true) R.drawable.icon_followed else R.drawable.icon_following)
            followButton.isSelected = it.isFollowed == true
            this.containerView.findViewById<TextView>(R.id.attention_fans).text = "${it.fansCount?.formatTenThousands()} 粉丝"
        }
    }
}
