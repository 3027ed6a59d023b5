/*
 * Binds follow notices to RecyclerView rows. onCreateViewHolder inflates item_notice_follow into a
 * NoticeFollowHolder, and onBindViewHolder fills that holder through bindMessage. It also colors
 * the row by read state and wires avatar and row clicks to the optional listener. The holder looks
 * up each view by id on every bind and draws avatar, nickname, time and a fixed description from
 * one MessageData.
 */
package com.brisazo.vision.vsnapp.me.noticev2.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NoticeFollowAdapter : BaseAdapter<MessageData, RecyclerView.ViewHolder>() {
    /**
     * The owning fragment assigns this listener. The calls below are null-safe, so while it is
     * unset, taps on the avatar and the row do nothing.
     */
    var listener: NoticeActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left as it is.
        if (holder is NoticeFollowHolder) {
            val itemData = data[position]
            holder.bindMessage(data[position])

            // unRead is nullable, and only an explicit true gets the highlight color; false and
            // null both fall to white. Both branches set a color because holders are reused, so a
            // row that was drawn as unread must be reset when it is rebound to a read item.
            if (itemData.unRead == true) {
                holder.containerView.findViewById<ConstraintLayout>(R.id.follow_container).setBackgroundColor(
                    ContextCompat.getColor(holder.containerView.findViewById<ConstraintLayout>(R.id.follow_container).context, R.color.color_FFFEF7)
                )
            } else {
                holder.containerView.findViewById<ConstraintLayout>(R.id.follow_container).setBackgroundColor(
                    ContextCompat.getColor(holder.containerView.findViewById<ConstraintLayout>(R.id.follow_container).context, R.color.white)
                )
            }

            //点击头像
            holder.containerView.findViewById<View>(R.id.follow_anchor_info_view).setOnClickListener {
                listener?.onAvatarClick(data[position])
            }

            //点击item
            holder.itemView.setOnClickListener {
                listener?.onItemClick(data[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_notice_follow, parent, false)
        return NoticeFollowHolder(root)
    }

    /**
     * The same view is given to RecyclerView.ViewHolder and to LayoutContainer, so containerView
     * and itemView are one view.
     */
    class NoticeFollowHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private fun bindDescription(data: MessageData) {
            // Every row gets the same text, and data is not read.
            containerView.findViewById<TextView>(R.id.notice_follow_desc).text = "关注了您"
        }

        private fun bindTime(data: MessageData) {
            // createdAt is parsed by DateTime.parse and moved to the Asia/Shanghai zone before
            // formatting. A null createdAt shows the current time instead. A string that
            // DateTime.parse cannot read makes it throw during binding.
            val timeText = data.createdAt?.run {
                DateTime.parse(this).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } ?: DateTime.now()
            val time = timeText.formatTimeForApp()
            containerView.findViewById<TextView>(R.id.follow_notice_data).text = time
        }

        private fun bindAvatar(data: MessageData) {
            // The image is requested at the notice_avatar_width size in both dimensions. The
            // default head image shows while loading and when the load fails.
            val ivSize = containerView.context.resources.getDimensionPixelSize(R.dimen.notice_avatar_width)
            GlideUtils.with(containerView)
                .load(data.eventUser?.avatar)
                .override(ivSize, ivSize)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(containerView.findViewById<CircleImageView>(R.id.follow_iv_head))
        }

        private fun bindName(data: MessageData) {
            // When eventUser is null, the text is set to null, and the TextView shows it as empty.
            containerView.findViewById<TextView>(R.id.follow_tv_name).text = data.eventUser?.nickname
        }

        fun bindMessage(messageData: MessageData) {
            bindAvatar(messageData)
            bindName(messageData)
            bindTime(messageData)
            bindDescription(messageData)
        }
    }
}
