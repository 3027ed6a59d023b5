/*
 * Binds one NLiveAnchor into a list row, showing its avatar, nickname, follow icon, live label,
 * fan and like counts and bio, and forwards row and follow taps to an AnchorActionListener. bind
 * stores the item in the anchor field before calling updateFollowState, which reads follow state
 * from that field. The same status literal drives both the avatar pulse and the live label.
 */
package com.brisazo.vision.vsnapp.live.anchor.all

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class AllAnchorHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        DensityUtils.dp2px(VisionApplication.getInstance(), 40f)
    }

    private val avatar: BigVAvatar = itemView.findViewById(R.id.img_avatar)
    private val nicknameView: TextView = itemView.findViewById(R.id.tv_nickname)
    private val followButton: ImageView = itemView.findViewById(R.id.btn_follow)
    private val livingLabel: TextView = itemView.findViewById(R.id.tv_living)

    /**
     * Callbacks for a bound row: onItemClick receives the whole anchor, while onFollowClick
     * receives only its user plus the row position.
     */
    interface AnchorActionListener {
        fun onItemClick(anchor: NLiveAnchor)
        fun onFollowClick(user: User, position: Int)
    }

    private var anchor: NLiveAnchor? = null;

    /**
     * Does nothing until bind has set anchor; a null user or null isFollowed counts as not
     * followed, giving the following icon and an unselected button.
     */
    private fun updateFollowState() {
        anchor?.let {
            followButton.setImageResource(if (it.user?.isFollowed == true) R.drawable.icon_followed else R.drawable.icon_following)
            followButton.isSelected = it.user?.isFollowed ?: false
        }
    }

    /**
     * A null user gives a null nickname and brief and a vipType of 0; click handlers are attached
     * only when a listener is passed.
     */
    fun bind(item: NLiveAnchor, listener: AnchorActionListener?) {
        anchor = item
        avatar.bind(item.user?.avatar, item.user?.vipType ?: 0, false)
        avatar.setPulseEnabled(item.status == "开启")

        nicknameView.text = item.user?.nickname
        updateFollowState()

        if (listener != null) {
            followButton.setOnClickListener {
                // adapterPosition is read when the tap happens rather than at bind time, and the
                // tap is dropped if the anchor has no user.
                item.user?.let { it1 -> listener.onFollowClick(it1, adapterPosition) }
            }

            itemView.setOnClickListener {
                listener.onItemClick(item)
            }
        }
        livingLabel.setVisible(item.status == "开启")
        // Counts pass through formatTenThousands and get a fixed suffix; these three views are
        // looked up again on every bind.
        containerView.findViewById<TextView>(R.id.attention_fans).text = "${item.fansCount.formatTenThousands()} 粉丝"
        containerView.findViewById<TextView>(R.id.attention_zans).text = "${item.likeCount.formatTenThousands()} 获赞"
        containerView.findViewById<TextView>(R.id.attention_user_desc).text = item.user?.brief
    }

}
