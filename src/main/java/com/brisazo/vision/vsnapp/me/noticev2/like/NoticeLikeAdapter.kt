/*
 * Binds like-notification messages into rows of a RecyclerView, each showing the liking user, a
 * time, a description of what was liked and an optional cover or picture. The adapter inflates
 * item_notice_like for every row and hands each MessageData to NoticeLikeHolder.bind, which sets
 * the unread background, installs the row click handler and then fills the user, content and image
 * views. Avatar, picture and row clicks go out through the shared listener. A row click also
 * clears the message's unread flag in the adapter's data and redraws that row.
 */
package com.brisazo.vision.vsnapp.me.noticev2.like

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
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
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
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
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notice_like.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NoticeLikeAdapter : BaseAdapter<MessageData, RecyclerView.ViewHolder>() {

    /**
     * Receives avatar, picture and row clicks; while it is null those clicks do nothing.
     */
    var listener:NoticeActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates NoticeLikeHolder, so any other holder type is left
        // unbound.
        if (holder is NoticeLikeHolder)
            holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NoticeLikeHolder(inflater.inflate(R.layout.item_notice_like, parent, false))
    }

    /**
     * Implements LayoutContainer so the synthetic view ids used below resolve against
     * containerView.
     */
    inner class NoticeLikeHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        @SuppressLint("SetTextI18n")
        fun bind(data: MessageData) {
            // Both branches set a colour because holders are recycled; without the else branch a
            // read row could keep the highlight of the unread row it was reused from.
            if (data.unRead == true) {
                notice_like_container.setBackgroundColor(
                    ContextCompat.getColor(
                        notice_like_container.context,
                        R.color.color_FFFEF7
                    )
                )
            } else {
                notice_like_container.setBackgroundColor(
                    ContextCompat.getColor(
                        notice_like_container.context,
                        R.color.white
                    )
                )
            }

            // The handler reads adapterPosition at click time rather than capturing the bound
            // data, so it acts on the item now at that slot; NO_POSITION means the holder has no
            // current position, and the click is ignored.
            itemView.setOnClickListener { _ ->
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val messageData = this@NoticeLikeAdapter.data[position]
                // Clearing unread comes before every early return, so even a tap on a deleted
                // target drops the highlight; notifyItemChanged rebinds the row, which then takes
                // the white background.
                if (messageData.unRead == true) {
                    messageData.unRead = false
                    notifyItemChanged(position)
                }
                // Comment and posts rows whose target is deleted or has the rejected status stop
                // here, with no toast and no navigation.
                if (messageData.eventType == "comment" || messageData.targetType == "comment" || messageData.targetType == "posts") {
                    if (messageData.target?.isDeleted == true || messageData.target?.status == "审核不通过") {
                        return@setOnClickListener
                    }
                }
                // Only an explicit false shows the reason toast; a null linkEnable goes on to the
                // jump check.
                if (messageData.linkEnable == false) {
                    AppToast.showToast(getDeletedReason(messageData))
                    return@setOnClickListener
                }

                // Navigation is left to the listener and is offered only when jumpLink has
                // non-blank text.
                if (!messageData.jumpLink.isNullOrBlank()) {
                    listener?.onItemClick(messageData)
                }
            }
            bindUser(data)
            bindContent(data)
            bindImage(data)
        }

        private fun bindImage(data: MessageData) {
            // Only the first event image is shown; its width and height come from the first
            // entries of their lists and may be null.
            val cover = data.event?.content?.images?.getOrNull(0)
            if (data.event != null && !cover.isNullOrEmpty()) {
                notice_content_img.show()
                val width = data.event?.content?.imageWidth?.getOrNull(0)
                val height = data.event?.content?.imageHeight?.getOrNull(0)
                loadExpressionImage(cover, width, height, notice_content_img)
            } else {
                notice_content_img.hide()
            }
        }

        private fun bindUser(data: MessageData) {
            // The description depends on targetType; unknown types get an empty description.
            des_notice_like.text = getLikeText(data)

            anchor_info_view.setOnClickListener {
                listener?.onAvatarClick(data)
            }
            val context = containerView.context
            val avatarWidth = context.resources.getDimensionPixelSize(R.dimen.notice_avatar_width)
            // The avatar is requested at the square avatar dimension, and a null or failing URL
            // shows the default head image.
            GlideApp.with(containerView)
                .load(data.eventUser?.avatar)
                .override(avatarWidth, avatarWidth)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(head_notice_like)
            name_notice_like.text = data.eventUser?.nickname
            // createdAt is parsed as an ISO date-time and shown in the Asia/Shanghai zone; a null
            // value falls back to the time of binding, while a malformed string makes parse throw.
            val dateTime = data.createdAt?.let {
                DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } ?: DateTime.now()
            dateTime.let {
                date_notice_like.text = it.formatTimeForApp()
            }
        }

        private fun bindContent(data: MessageData) {
            // The content block is visible only for article, comment, video and posts targets.
            content_like_video.setVisible(isSupportedType(data))
            // These are defaults: article, comment and posts rows overwrite the text below, while
            // video and other types keep the plain content in the dark colour.
            tv_video_content.text = data.content
            tv_video_content.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
            see_video.setVisible(data.isVideo)
            bindCover(data)


            // An article counts as deleted when its target is missing or isDel is true; comment
            // and posts use isDeleted and status instead.
            if ("article" == data.targetType) {
                if (data.target == null || data.target?.isDel == true) {
                    bindDeletedContent(data)
                } else {
                    bindTextContent(data)
                }
                return
            }

            if ("comment" == data.targetType || "posts" == data.targetType) {
                // Deleted or rejected comment and posts targets show the grey deleted text.
                if (data.target?.isDeleted == true || data.target?.status == "审核不通过") {
                    bindDeletedContent(data)
                } else {
                    bindTextContent(data)
                }
                return
            }
        }

        private fun buildContentText(data: MessageData): SpannableStringBuilder {
            // Posts targets with video content get prefix, video title (empty when missing), a
            // space and blue action text; no click span is added, so the text has no link of its
            // own.
            if ("posts" == data.targetType &&
                "video" == data.target?.contentType
            ) {
                return SpannableStringBuilder().apply {
                    append(getTypePrefix(data))
                    append(data.target?.videoInfo?.title ?: "").append(" ")
                    val action = "查看视频"
                    val start = length
                    append(action)
                    setSpan(ForegroundColorSpan(Color.parseColor("#4D97FE")), start, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return SpannableStringBuilder().apply {
                // 三个空格 + span, 才会出现图标
                append(getTypePrefix(data))
                // The two spaces are the slot the picture icon covers.
                append(data.content).append(" ").append(" ")
                val images = data.target?.content?.images
                val size = images?.size ?: 0
                if (size > 0) {
                    // Example: prefix "我的评论: " (6 chars) plus content "hi" plus two spaces gives
                    // length 10, so start is 10, the icon covers 8 to 10 and the blue clickable "
                    // 查看图片" covers 10 to 15.
                    val start = length
                    val action = " 查看图片"
                    append(action)
                    setSpan(ForegroundColorSpan(Color.parseColor("#4D97FE")), start, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // SPAN_EXCLUSIVE_INCLUSIVE keeps the icon over exactly those two spaces. The
                    // other spans use SPAN_EXCLUSIVE_EXCLUSIVE so text appended later does not
                    // inherit the colour or click.
                    setSpan(
                        VerticallyCenteredImageSpan(
                            VisionApplication.getInstance(),
                            R.mipmap.ic_comment_picture,
                            ImageSpan.ALIGN_BASELINE
                        ),
                        start - 2,
                        start,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Hands the first picture URL of the target to the listener.
                            listener?.onImageClick(data.target?.content?.images!![0])
                        }

                        override fun updateDrawState(paint: TextPaint) {
                            // Not calling super skips ClickableSpan's link colour and underline,
                            // so the blue ForegroundColorSpan stays and no underline is drawn.
                            paint.isUnderlineText = false
                        }
                    }, start, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // This trailing space lies outside the exclusive spans, so it takes neither
                    // the colour nor the click.
                    append(" ")
                }
            }
        }

        private fun getTypePrefix(data: MessageData): String {
            // Every type other than posts and article, including comment and video, gets the
            // viewpoint or comment prefix.
            return when (data.targetType) {
                "posts" -> "我的动态: "
                "article" -> "我的文章: "
                else -> if (isViewpoint(data.target)) "我的观点: " else "我的评论: "
            }
        }

        private fun getLikeText(data: MessageData): CharSequence {
            return when (data.targetType) {
                "posts" -> "点赞了您的动态"
                "article" -> "点赞了您的文章"
                "video" -> "点赞了您的视频"
                "comment" -> if (isViewpoint(data.target)) {
                    "点赞了您的观点"
                } else {
                    "点赞了您的评论"
                }

                else -> ""
            }
        }

        /**
         * Used for deleted article, comment and posts rows; posts and any type other than article
         * and comment get the missing-posts text.
         */
        private fun getDeletedText(data: MessageData): String {
            return when (data.targetType) {
                "article" -> "我的文章: [该文章已删除]"
                "comment" -> {
                    if (isViewpoint(data.target))
                        "我的观点: [该观点已删除]" else "我的评论: [该评论已删除]"
                }

                else -> "我的动态：[动态不存在]"
            }

        }

        private fun getDeletedReason(data: MessageData): String {
            // Order matters: sub_update wins first, then any link that contains "/article/"
            // returns the article message. A null link falls through to the target type checks.
            if (data.eventType == "sub_update") return "视频已删除"
            // A null link skips the article check and reaches getJumpMessage as an empty string.
            val link = data.link
            if (link != null && link.indexOf("/article/") != -1) return "文章不存在"
            // The parsed jump message only matters when targetType is none of topic, article,
            // video or posts_self; those comparisons ignore case.
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(data.link ?: "")

            return when {
                "topic".equals(data.targetType, true) -> {
                    // A topic with targetId "0" gets the viewpoint-deleted text, any other id the
                    // topic-removed text.
                    if (data.targetId == "0") "观点已删除" else "话题已下架"
                }

                "article".equals(data.targetType, true) -> "文章不存在"
                "video".equals(data.targetType, true) -> "视频已删除"
                "posts_self".equals(data.targetType, true) -> "动态不存在"
                else -> when (jumpMessage?.type) {
                    // A null jump message or any other page type falls through to the
                    // video-deleted text.
                    PageType.POINT_DETAIL -> "观点已删除"
                    PageType.TOPIC_DETAIL -> "话题已下架"
                    PageType.CIRCLE_DYNAMIC_DETAIL -> "动态不存在"
                    else -> "视频已删除"
                }
            }
        }

        private fun isViewpoint(target: MessageData.Target?): Boolean {
            // A viewpoint is a target whose own targetType is topic with parentId "0"; this picks
            // the prefix, like text and deleted text for comment rows.
            return target != null && target.targetType == "topic" && target.parentId == "0"
        }

        private fun isSupportedType(data: MessageData): Boolean {
            return when (data.targetType) {
                "article",
                "comment",
                "video",
                "posts" -> true

                else -> false
            }
        }

        private fun bindDeletedContent(data: MessageData) {
            tv_video_content.text = getDeletedText(data)
            // Grey marks deleted content; bindTextContent resets the dark colour, since a recycled
            // holder keeps the last colour set.
            tv_video_content.setTextColor(ContextCompat.getColor(tv_video_content.context, R.color.color_999999))
        }

        private fun bindTextContent(data: MessageData) {
            tv_video_content.text = buildContentText(data)
            tv_video_content.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
            // Whatever tv_video_content reports through parentClick runs the row click handler,
            // including marking the row read and navigation.
            tv_video_content.parentClick = { itemView.performClick() }
        }

        private fun bindCover(data: MessageData) {
            // A blank or null commentCover hides the thumbnail, so recycled rows do not show a
            // stale cover; otherwise it loads at the fixed cover size with the landscape cover as
            // placeholder and error image.
            val cover = data.commentCover
            if (!cover.isNullOrBlank()) {
                val context = containerView.context
                val width = context.resources.getDimensionPixelSize(R.dimen.notice_iv_width)
                val height = containerView.context.resources.getDimensionPixelSize(R.dimen.notice_iv_height)
                iv_notice.show()
                GlideApp.with(containerView)
                    .load(cover)
                    .error(R.mipmap.cover_land)
                    .placeholder(R.mipmap.cover_land)
                    .override(width, height)
                    .into(iv_notice)
            } else {
                iv_notice.hide()
            }
        }
    }
}
