/*
 * Binds message notices into list rows that show the target's cover, title, subject and formatted
 * creation time, with a tinted background for unread rows. onCreateViewHolder inflates
 * item_notice_novelty into a NoticeNoveltyHolder. onBindViewHolder picks the background from the
 * read state and passes the item to the holder's bind, which calls the cover, date and title
 * helpers in turn. A click on a row clears its unread flag, rebinds that row, and then hands the
 * item to itemClickListener.
 */
package com.brisazo.vision.vsnapp.me.noticev2.novelty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.user.MessageData
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notice_novelty.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NoticeNoveltyAdapter : BaseAdapter<MessageData, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoticeNoveltyHolder -> {
                val data = data[position]
                // unRead is nullable, and only an explicit true gets the highlight colour, so null
                // is drawn as read.
                if (data.unRead == true) {
                    holder.main_layout.setBackgroundColor(ContextCompat.getColor(holder.main_layout.context, R.color.color_FFFEF7))
                } else {
                    holder.main_layout.setBackgroundColor(ContextCompat.getColor(holder.main_layout.context, R.color.white))
                }
                holder.bind(data)
                holder.itemView.setOnClickListener {
                    // The item is taken again from the adapter's list and changed in place, so the
                    // cleared flag is still there when the row is rebound.
                    val inviterData = this.data[position]
                    if (inviterData.unRead == true) {
                        inviterData.unRead = false
                        // Rebinding runs onBindViewHolder again, which now finds unRead false and
                        // paints the row white.
                        notifyItemChanged(position)
                    }
                    itemClickListener?.invoke(inviterData)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NoticeNoveltyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_novelty, parent, false))
    }

    class NoticeNoveltyHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(data: MessageData) {
            val target = data.target
            bindCover(target)
            bindDate(data)
            bindTitle(target)
        }

        private fun bindCover(target: MessageData.Target?) {
            // A null or empty cover hides the image view, but the Glide request is still made with
            // the default-head placeholder and error image.
            novelty_img.setVisible(!target?.cover.isNullOrEmpty())
            GlideUtils.with(containerView).load(target?.cover)
                    .transform(CenterCrop(), RoundCornerTransform(q.rorbin.badgeview.DisplayUtil.dp2px(containerView.context, 3f)))
                    .error(R.mipmap.iv_default_head)
                    .placeholder(R.mipmap.iv_default_head)
                    .into(novelty_img)
        }

        private fun bindDate(data: MessageData) {
            // createdAt is parsed by Joda's DateTime.parse and shown in the Asia/Shanghai zone. A
            // missing value falls back to the current time, and a malformed string makes parse
            // throw.
            val targetDate = data.createdAt?.let { DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai")) }
                    ?: DateTime.now()
            val formatTimeForApp = targetDate.formatTimeForApp()
            novelty_data.text = formatTimeForApp
        }

        private fun bindTitle(target: MessageData.Target?) {
            // With a null target both text views are set to null and show no text.
            novelty_title.text = target?.title
            novelty_content.text = target?.subject
        }
    }

}
