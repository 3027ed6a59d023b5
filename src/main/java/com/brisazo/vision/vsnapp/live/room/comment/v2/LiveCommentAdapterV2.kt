/*
 * Binds NComment items to rows showing nickname, time and text, with gift events drawn in their
 * own color. The nested view holder inflates and binds one row, and the nested decoration adds a
 * fixed gap under each row.
 */
package com.brisazo.vision.vsnapp.live.room.comment.v2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NComment
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemLiveCommentV2Binding
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

/**
 * @Description:	直播间消息列表适配器
 */
class LiveCommentAdapterV2 : NBaseRecyclerViewAdapter<NComment, LiveCommentAdapterV2.LiveCommentViewHolderV2>() {

    /**
     * Id of the last comment in the data list, or null when the list is empty.
     */
    fun getLatestCommentId() = data.lastOrNull()?.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveCommentViewHolderV2 =
            LiveCommentViewHolderV2.create(parent)

    override fun onBindViewHolder(holder: LiveCommentViewHolderV2, position: Int) {
        holder.bindComment(itemList()[position])
    }

    class LiveCommentViewHolderV2(view: View) : RecyclerView.ViewHolder(view) {
        companion object Factory {
            fun create(parent: ViewGroup): LiveCommentViewHolderV2 {
                val view = parent.inflate(R.layout.item_live_comment_v2, parent, false)
                return LiveCommentViewHolderV2(view)
            }
        }

        /**
         * Bound once per holder, so each rebind reuses the same child views.
         */
        private val binding: ItemLiveCommentV2Binding = ItemLiveCommentV2Binding.bind(view)

        fun bindComment(comment: NComment) {
            binding.tvNickname.text = comment.user?.nickname
            // Shows 24-hour time, so a comment updated at 2:05 pm shows 14:05.
            binding.tvTime.text = comment.getUpdateDateTime().toString("HH:mm")

            val contentView = binding.tvContent
            val res = itemView.context.resources
            // Null content or text becomes an empty string, so a recycled row never keeps an older
            // comment's text.
            val text: String = comment.content?.text ?: ""

            // Events other than comment and gift events are shown like plain comments.
            when (comment.event) {
                "comment" -> {
                    contentView.text = text
                    contentView.setTextColor(res.getColor(R.color.live_comment_content_v2))
                }
                "send_gift", "received_gift" -> {
                    // Gift events differ only in color, and every branch sets both text and color,
                    // so a recycled row never keeps an old color.
                    contentView.text = text
                    contentView.setTextColor(res.getColor(R.color.live_comment_gift_v2))
                }
                else -> {
                    contentView.text = text
                    contentView.setTextColor(res.getColor(R.color.live_comment_content_v2))
                }
            }
        }
    }

    /**
     * RecyclerView Decoration
     */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * 4 dp converted to pixels once, with the application context; at density 3.0 this is 12
         * px.
         */
        private val bottomSpacing: Int =
                DensityUtils.dp2px(VisionApplication.from().applicationContext, 4f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom offset is set, which gives the gap below each row.
            outRect.bottom = bottomSpacing
        }
    }
}
