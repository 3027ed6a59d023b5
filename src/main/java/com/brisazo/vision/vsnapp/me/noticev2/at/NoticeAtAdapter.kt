/*
 * Binds "@ mention" notifications to RecyclerView rows. Each row shows an avatar, a nickname, the
 * time, an action phrase and a rich-text body. The adapter tints unread rows. Each holder
 * registers its click handlers once, in init, and looks up the current row through adapterPosition
 * when tapped. Tapping a row clears its unread flag and then either stays silent, shows a toast
 * from describeLinkError, or forwards to the listener. buildContentSpannable assembles the body
 * from several parts: a title prefix, the content text, and an optional picture icon with a
 * tappable "查看图片" label that opens the first image.
 */
package com.brisazo.vision.vsnapp.me.noticev2.at

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notice_at.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NoticeAtAdapter : BaseAdapter<MessageData, RecyclerView.ViewHolder>() {

    /**
     * Receives avatar, row and image taps. While it is null, taps still clear the unread state and
     * show the link-error toasts, but nothing else happens.
     */
    var listener: NoticeActionListener? = null

    /**
     * The background is set in both branches on every bind. Holders are recycled, so otherwise a
     * read row could keep the unread tint from an earlier item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoticeAtHolder) {
            val messageData = data[position]
            holder.bind(messageData)
            if (messageData.unRead == true) {
                holder.at_container.setBackgroundColor(
                    ContextCompat.getColor(holder.at_container.context, R.color.color_FFFEF7)
                )
            } else {
                holder.at_container.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.at_container.context,
                        R.color.white
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_notice_at, parent, false)

        return NoticeAtHolder(inflate, this)
    }

    /**
     * Keeps the adapter so that click handlers can read its current data and listener at tap time,
     * rather than the item that was bound.
     */
    class NoticeAtHolder(override val containerView: View, val adapter: NoticeAtAdapter) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        init {
            itemView.setOnClickListener {
                // adapterPosition can be NO_POSITION while a row is being removed or animated, and
                // then the tap is ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val notification = adapter.data[position]
                // Only an explicit true is cleared. Notifying the row makes the next bind repaint
                // it white. A null or false unRead leaves the row untouched.
                notification.unRead?.let {
                    if (it) {
                        notification.unRead = false
                        adapter.notifyItemChanged(adapterPosition)
                    }
                }

                val isComment = notification.targetType == "comment"

                // Comment targets that are deleted, or whose status equals that review-result
                // string, swallow the tap with no toast.
                if (isComment && (notification.target?.isDeleted == true || notification.target?.status == "审核不通过")) {
                    return@setOnClickListener
                }

                // Only an explicit false blocks navigation. A null linkEnable passes on to the
                // jumpLink check.
                if (notification.linkEnable == false) {
                    AppToast.showToast(describeLinkError(notification))
                    return@setOnClickListener
                }
                // A null or blank jumpLink makes the tap do nothing beyond clearing the unread
                // state.
                if (!notification.jumpLink.isNullOrBlank()) {
                    adapter.listener?.onItemClick(notification)
                }

            }

            at_anchor_info_view.setOnClickListener {
                // Forwards the current item, looked up by position, so the callback gets the row's
                // present data.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val notification = adapter.data[adapterPosition]
                adapter.listener?.onAvatarClick(notification)
            }
        }

        /**
         * Each part reads only messageData, so the five calls can run in any order.
         */
        fun bind(messageData: MessageData) {
            bindAvatar(messageData)
            bindName(messageData)
            bindTime(messageData)
            bindDynamicContent(messageData)
            bindActionText(messageData)
        }

        private fun bindDynamicContent(messageData: MessageData) {
            // Deletion is judged from event.isDeleted even for "posts_self", whose body text
            // otherwise comes from target.
            val isDeleted = messageData.event?.isDeleted == true
            val contentMessage = if (isDeleted) {
                SpannableStringBuilder().apply {
                    // The two leading spaces stay uncoloured. Only the hint text between
                    // beginPosition and endPosition is grey.
                    append("  ")
                    val beginPosition = length
                    append(getDeletedHint(messageData))
                    val endPosition = length
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                VisionApplication.getInstance(),
                                R.color.color_999999
                            )
                        ), beginPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                buildContentSpannable(messageData)
            }


            dynamic_content.apply {
                text = contentMessage
                // Text taps are routed through itemView.performClick(), so they run the same row
                // handler as the rest of the row, unread clearing included.
                parentClick = {
                    itemView.performClick()
                }
            }
        }

        private fun getDeletedHint(messageData: MessageData): String {
            // "topic" with targetId "0" reads as a deleted point. Any other type, including a
            // "topic" with a real id, reads as a deleted comment.
            return when (messageData.targetType) {
                "posts_self" -> "[该动态已删除]"
                "topic" -> if (isDeletedPoint(messageData)) "[该观点已删除]" else "[该评论已删除]"
                else -> "[该评论已删除]"
            }
        }

        private fun bindName(messageData: MessageData) {
            with(at_tv_name) {
                text = messageData.eventUser?.nickname
            }
        }

        private fun bindActionText(messageData: MessageData) {
            // The else branch can never pick the point wording, because isDeletedPoint requires
            // targetType "topic". Every other type therefore shows "在评论中提到了你".
            notice_at_desc.text = when (messageData.targetType) {
                "posts_self" -> "在动态中提到了你"
                "topic" -> if (isDeletedPoint(messageData)) "在观点中提到了你" else "在评论中提到了你"
                else -> if (isDeletedPoint(messageData)) "在观点中提到了你" else "在评论中提到了你"
            }
        }

        private fun bindTime(messageData: MessageData) {
            with(at_notice_data) {
                val dateTime = messageData.createdAt?.let {
                    // createdAt is parsed as an ISO-8601 string and shown in Asia/Shanghai time. A
                    // missing value shows the current time.
                    DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai"))
                } ?: DateTime.now()
                text = dateTime.formatTimeForApp()
            }
        }

        private fun bindAvatar(messageData: MessageData) {
            // The avatar is decoded at the notice_avatar_width size in both dimensions. The
            // default head image is used both while loading and on failure.
            val avatarSize = containerView.context.resources.getDimensionPixelSize(R.dimen.notice_avatar_width)
            GlideApp.with(containerView)
                .load(messageData.eventUser?.avatar)
                .override(avatarSize, avatarSize)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(at_iv_head)
        }

        private fun buildContentSpannable(messageData: MessageData): SpannableStringBuilder {
            // Both images and text come from target for "posts_self" and from event for every
            // other type, so the picture link and the body always describe the same object.
            val images = getImages(messageData)
            val text = getContentText(messageData)

            val contentSpannable = SpannableStringBuilder()
            contentSpannable.append(buildTitlePrefix(messageData))
            // The two spaces are appended even without images; with images they become the icon's
            // slot.
            contentSpannable.append(text).append(" ").append(" ")
            if ((images?.size ?: 0) > 0) {
                // Example: prefix "A的评论：" has 5 characters and text "hi" has 2, so the length is 9
                // after the spaces. beginPosition is 9, the " 查看图片" label spans 9 to 14, and the
                // icon covers 7 to 9.
                val beginPosition = contentSpannable.length
                contentSpannable.append(" ").append("查看图片").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#4D97FE")), beginPosition, contentSpannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }
                val imageSpan = VerticallyCenteredImageSpan(
                    VisionApplication.getInstance(),
                    R.mipmap.ic_comment_picture,
                    ImageSpan.ALIGN_BASELINE
                )
                // the icon covers the two spaces placed right before the "查看图片" label
                contentSpannable.setSpan(imageSpan, beginPosition - 2, beginPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // Shares the blue label's range and opens only images[0]. Overriding
                // updateDrawState without calling super skips ClickableSpan's default link colour
                // and underline, so the blue from the ForegroundColorSpan stays.
                contentSpannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        adapter.listener?.onImageClick(images!![0])
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, beginPosition, contentSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A trailing space follows the label, so the link range ends before the end of the
                // text.
                contentSpannable.append(" ")
            }

            return contentSpannable
        }

        private fun isDeletedPoint(messageData: MessageData): Boolean {
            // A "topic" target whose id is the string "0" is treated as a point rather than a
            // comment. The row and deleted-hint wording, the prefix and describeLinkError all
            // depend on this check.
            return messageData.targetType == "topic" && messageData.targetId == "0"
        }

        private fun buildTitlePrefix(messageData: MessageData): String {
            // As in bindActionText, the else branch always produces the comment prefix. A null
            // nickname is inserted as the text "null".
            val prefix = when (messageData.targetType) {
                "posts_self" -> "${messageData.eventUser?.nickname}的动态："
                "topic" -> if (isDeletedPoint(messageData)) "${messageData.eventUser?.nickname}的观点：" else "${messageData.eventUser?.nickname}的评论："
                else -> if (isDeletedPoint(messageData)) "${messageData.eventUser?.nickname}的观点：" else "${messageData.eventUser?.nickname}的评论："
            }
            return prefix
        }

        private fun getContentText(messageData: MessageData): String {
            return if (messageData.targetType == "posts_self") {
                // Null target, content or text all become an empty string, so the body still
                // starts with the prefix.
                messageData.target?.let {
                    it.content?.text ?: ""
                } ?: run { "" }
            } else {
                messageData.event?.let {
                    it.content?.text ?: ""
                } ?: run { "" }
            }
        }

        private fun getImages(messageData: MessageData): List<String>? {
            // Returns null when the chosen object or its content is missing. The caller counts
            // that as zero images.
            return if (messageData.targetType == "posts_self") {
                messageData.target?.let {
                    it.content?.images
                }
            } else {
                messageData.event?.let {
                    it.content?.images
                }
            }
        }

        private fun describeLinkError(messageData: MessageData): String {
            // Only a link containing "/article/" reports "文章不存在"; a null link or one without it
            // goes on to the checks below.
            if ((messageData.link?.indexOf("/article/") ?: -1) != -1) {
                return "文章不存在"
            }
            // The router lookup runs with an empty string when link is null. Its page type matters
            // only when targetType matches none of the three named types.
            val type = BrisazoUrlRouter.getJumpMessage(messageData.link ?: "")?.type
            // Matching on targetType ignores case and comes before the page type. A page type
            // outside the three handled ones yields "视频已删除".
            return when {
                "topic".equals(messageData.targetType, ignoreCase = true) -> {
                    if (messageData.targetId == "0") {
                        "观点已删除"
                    } else {
                        "话题已下架"
                    }
                }

                "video".equals(messageData.targetType, ignoreCase = true) -> {
                    "视频已删除"
                }

                "posts_self".equals(messageData.targetType, ignoreCase = true) -> {
                    "动态不存在"
                }

                else -> {
                    when (type) {
                        PageType.TOPIC_DETAIL -> {
                            "话题已下架"
                        }

                        PageType.POINT_DETAIL -> {
                            "观点已删除"
                        }

                        PageType.CIRCLE_DYNAMIC_DETAIL -> {
                            "动态不存在"
                        }

                        else -> "视频已删除"

                    }
                }
            }
        }
    }
}
