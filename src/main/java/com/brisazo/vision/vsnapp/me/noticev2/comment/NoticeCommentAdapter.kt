/*
 * Renders a RecyclerView list of comment-notification messages and passes taps on them to an
 * external NoticeActionListener. The adapter inflates one row layout per item and tints unread
 * rows. Each NoticeCommentHolder fills the avatar, name, time, an optional attached image, a
 * description line and a right-hand target panel from the same MessageData. Click handlers are
 * installed once per holder and look up the item by adapterPosition at tap time, so they act on
 * whatever row is currently bound. Deleted, rejected or link-disabled targets are detected from
 * target and event fields and shown as grey labels or a toast instead of navigating.
 */
package com.brisazo.vision.vsnapp.me.noticev2.comment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.user.MessageData
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleOrGone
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
import kotlinx.android.synthetic.main.item_notice_comment.*
import kotlinx.android.synthetic.main.item_notice_comment.view.*

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NoticeCommentAdapter :
	BaseAdapter<MessageData, RecyclerView.ViewHolder>() {
	/**
	 * Set by the host screen and read through safe calls, so while it is null, taps still mark
	 * rows read but no navigation or image preview is requested.
	 */
	var listener: NoticeActionListener? = null
	
	/**
	 * The background is set in both branches on every bind, because a recycled row would otherwise
	 * keep the previous item's unread tint.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is NoticeCommentHolder) {
			val noticeData = data[position]
			holder.bind(noticeData)
			if (noticeData.unRead == true) {
				holder.containerView.comment_container.setBackgroundColor(
					ContextCompat.getColor(holder.containerView.comment_container.context, R.color.color_FFFEF7)
				)
			} else {
				holder.containerView.comment_container
					.setBackgroundColor(ContextCompat.getColor(holder.containerView.comment_container.context, R.color.white))
			}
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view: View =
			LayoutInflater.from(parent.context).inflate(R.layout.item_notice_comment, parent, false)
		// The holder keeps the adapter itself, so its listeners read the adapter's current data
		// list and listener at tap time.
		return NoticeCommentHolder(view, this)
	}
	
	class NoticeCommentHolder(
		override val containerView: View,
		val adapter: NoticeCommentAdapter
	) : RecyclerView.ViewHolder(containerView),
		LayoutContainer {
		
		/**
		 * Listeners are attached once per holder. Each one resolves the item from adapterPosition
		 * when tapped and ignores taps while the position is NO_POSITION.
		 */
		init {
			comment_content_img.setOnClickListener {
				if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
				val data = adapter.data[adapterPosition]
				// Prefers the first original-size image and falls back to the first display image.
				adapter.listener?.onImageClick(data.event?.content?.originImages?.getOrNull(0) ?: data.event?.content?.images!![0])
			}
			itemView.setOnClickListener {
				if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
				val data = adapter.data[adapterPosition]
				// The read state is cleared and the row rebound before any of the early returns
				// below, so even a tap on a deleted target removes the unread tint.
				if (data.unRead == true) {
					data.unRead = false
					adapter.notifyItemChanged(adapterPosition)
				}
				// For comment and posts items, a deleted or review-rejected target makes the tap
				// do nothing more, not even the toast below.
				if (data.eventType == "comment" || data.targetType == "comment" || (data.targetType == "posts")) {
					if (data.target?.isDeleted == true) {
						return@setOnClickListener
					}
					if (data.target?.status == "审核不通过") {
						return@setOnClickListener
					}
				}
				// Only an explicit false blocks navigation; a null linkEnable falls through to the
				// jumpLink check.
				if (data.linkEnable == false) {
					AppToast.showToast(getDeletedReason(data))
					return@setOnClickListener
				}
				
				// Items with a null or blank jump link are ignored without feedback.
				if (!data.jumpLink.isNullOrBlank()) {
					adapter.listener?.onItemClick(data)
				}
			}
			comment_anchor_info_view.setOnClickListener {
				if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
				val data = adapter.data[adapterPosition]
				adapter.listener?.onAvatarClick(data)
			}
		}
		
		/**
		 * 获取详细的被删除原因
		 *
		 * @param data 消息数据
		 * @return 被删除原因文本，如"动态不存在"、"话题已下架"等
		 */
		private fun getDeletedReason(data: MessageData): String {
			// 视频相关的订阅更新特殊处理
			if ("sub_update" == data.eventType) {
				return "视频已删除"
			}

			// 根据目标类型和链接细化删除原因
			val link = data.link
			// Any link containing "/article/" is reported as a missing article before targetType
			// is consulted.
			if (link != null && link.indexOf("/article/") != -1) {
				return "文章不存在"
			}

			// The router result is used only when targetType matches none of the cases below; a
			// null link is passed as an empty string. For example, targetType video returns the
			// video wording regardless of link, while an unknown type with a topic-detail link
			// gets the topic wording.
			val pageType = BrisazoUrlRouter.getJumpMessage(data.link ?: "")
			// These targetType comparisons ignore case, unlike the exact comparisons in the other
			// helpers.
			return when {
				"topic".equals(data.targetType, true) -> {
					"话题已下架"
				}
				"article".equals(data.targetType, true) -> {
					"文章不存在"
				}
				"video".equals(data.targetType, true) -> {
					"视频已删除"
				}
				"posts_self".equals(data.targetType, true) -> {
					"动态不存在"
				}
				else -> {
					when (pageType?.type) {
						PageType.TOPIC_DETAIL -> "话题已下架"
						PageType.CIRCLE_DYNAMIC_DETAIL -> "动态不存在"
						PageType.POINT_DETAIL -> "观点已删除"
						else -> "评论已删除"
					}
				}
			}
		}
		
		/**
		 * 获取被删除时"我的XXX"格式的标签
		 *
		 * @param data 消息数据
		 * @return 标签文本，如"我的动态：[动态不存在]", "我的评论：[该观点已删除]"等
		 */
		private fun getMyCommentLabel(data: MessageData): String {
			val targetType = data.targetType
			// Only article and comment get specific labels; posts, video, null and any other type
			// get the default label.
			return when (targetType) {
				"article" -> {
					"我的文章：[该文章已删除]"
				}
				"comment" -> {
					val pointLabel = "我的评论：[该观点已删除]"
					val commentLabel = "我的评论：[该评论已删除]"
					if (isRootPoint(data.target)) pointLabel else commentLabel
				}
				else -> {
					val defaultLabel = "我的动态：[动态不存在]"
					defaultLabel
				}
			}
		}
		
		/**
		 * 获取评论时"评论了XXX"格式的前缀
		 *
		 * @param data 消息数据
		 * @return 前缀文本，如"评论了动态: "、"回复我: "等
		 */
		private fun getReplyPrefix(data: MessageData): String {
			val targetType = data.targetType
			// Unknown or null target types give an empty prefix, so the description shows the bare
			// comment text.
			return when (targetType) {
				"video" -> "评论了视频: "
				"article" -> "评论了文章: "
				"posts" -> "评论了动态: "
				"comment" -> {
					if (isRootPoint(data.target)) "评论了观点: "
					else "回复我: "
				}
				else -> ""
			}
		}
		
		/**
		 * 获取"我的XXX"格式的前缀
		 *
		 * @param data 消息数据
		 * @return 前缀文本，如"我的动态: "、"我的评论: "等
		 */
		private fun getTargetPrefix(data: MessageData): String {
			val targetType = data.targetType
			// Anything other than posts or article, including video and null, is labelled as the
			// user's point or comment according to isRootPoint.
			return when (targetType) {
				"posts" -> "我的动态: "
				"article" -> "我的文章: "
				else -> {
					if (isRootPoint(data.target)) "我的观点: "
					else "我的评论: "
				}
			}
		}
		
		/**
		 * 根据当前数据是否为视频评论来展示右侧的视频内容区域
		 */
		private fun bindVideo(data: MessageData) {
			// The panel is hidden for target types outside the four supported ones, but its text
			// and cover are still written.
			view_comment_video.visibleOrGone(isSupportedVideoType(data))
			// Plain content is the default text. Article, comment and posts targets replace it
			// below, so video targets keep it.
			tv_video_content.text = data.content
			tv_video_content.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
			bindCover(data)
			see_video.visibleOrGone(data.isVideo)
			
			// 根据是否获取到视频信息或被删除来显示不同的内容
			if ("article" == data.targetType) {
				val target = data.target
				if (target == null || target.isDel) {
					bindUnavailableContent(data)
				} else {
					bindClickableContent(data)
				}
			}
			if ("comment" == data.targetType || ("posts" == data.targetType)) {
				// Deleted or rejected comment and posts targets show the grey unavailable label.
				if (data.target?.isDeleted == true || data.target?.status == "审核不通过") {
					bindUnavailableContent(data)
				} else {
					bindClickableContent(data)
				}
			}
		}
		
		private fun isSupportedVideoType(data: MessageData): Boolean {
			return when (data.targetType) {
				"article",
				"posts",
				"video",
				"comment" -> true
				else -> false
			}
		}
		
		private fun bindUnavailableContent(data: MessageData) {
			tv_video_content.text = getMyCommentLabel(data)
			tv_video_content.setTextColor(ContextCompat.getColor(tv_video_content.context, R.color.color_999999))
		}
		
		private fun bindClickableContent(data: MessageData) {
			tv_video_content.text = buildContentSpan(data)
			tv_video_content.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
			
			// Forwards taps on the text view to the row, so they go through the same read-marking
			// and navigation checks set up in init.
			tv_video_content.parentClick = {
				itemView.performClick()
			}
		}
		
		private fun buildContentSpan(data: MessageData): SpannableStringBuilder {
			// 动态内容的视频帖子
			if (data.targetType == "posts" && data.target?.contentType == "video") {
				return SpannableStringBuilder().apply {
					append(getTargetPrefix(data))
					val videoTitle = data.target?.videoInfo?.title ?: ""
					append(videoTitle)
					append(" ")
					
					val viewVideoText = "查看视频"
					// start is taken after the trailing space, so only the hint text is coloured.
					val start = length
					append(viewVideoText)
					setSpan(
						ForegroundColorSpan(Color.parseColor("#4D97FE")),
						start,
						length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					)
				}
			}
			
			// 其他情况的处理
			return SpannableStringBuilder().apply {
				append(getTargetPrefix(data))
				// The two spaces appended here are placeholders that the picture icon span below
				// covers.
				append(data.content)
					.append(" ")
					.append(" ")
				
				// 处理图片
				val images = data.target?.content?.images
				if ((images?.size ?: 0) > 0) {
					// Worked example: if the prefix and content total 10 characters, the spaces
					// sit at 10 and 11 and start is 12. The icon covers 10 to 12, and the
					// five-character hint, including its leading space, spans 12 to 17.
					val start = length
					append(" 查看图片")
					setSpan(
						ForegroundColorSpan(Color.parseColor("#4D97FE")),
						start,
						length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					)
					setSpan(
						VerticallyCenteredImageSpan(
							VisionApplication.getContext(),
							R.mipmap.ic_comment_picture,
							DynamicDrawableSpan.ALIGN_BASELINE
						),
						start - 2, start,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE
					)
					// updateDrawState is overridden without calling super, so no default link
					// styling or underline is applied and the blue colour span sets the colour.
					setSpan(
						object : ClickableSpan() {
							override fun updateDrawState(ds: TextPaint) {
								ds.isUnderlineText = false
							}
							
							override fun onClick(widget: View) {
								// Opens the target's first image, whereas the row's image view
								// uses the event's images.
								adapter.listener?.onImageClick(data.target?.content?.images!![0])
							}
						},
						start,
						length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					)
					append(" ")
				}
			}
		}
		
		/**
		 * 是否是最原始的评论-观点
		 */
		private fun isRootPoint(target: MessageData.Target?): Boolean {
			// A root point is a comment whose target is a topic with parentId equal to the string
			// 0; a null target is never a root point.
			return target != null && target.targetType == "topic" && target.parentId == "0"
		}
		
		/**
		 * 设置封面
		 */
		private fun bindCover(data: MessageData) {
			val cover = data.commentCover
			// A null or blank cover hides the image view, so recycled rows don't keep a stale
			// cover.
			if (!cover.isNullOrBlank()) {
				// The load is resized to the notice dimension resources, and the landscape
				// placeholder is shown while loading and on error.
				val w = containerView.context.resources.getDimensionPixelSize(R.dimen.notice_iv_width)
				val h = containerView.context.resources.getDimensionPixelSize(R.dimen.notice_iv_height)
				iv_notice.show()
				GlideApp.with(containerView).load(cover)
					.placeholder(R.mipmap.cover_land)
					.error(R.mipmap.cover_land)
					.override(w, h).into(iv_notice)
			} else {
				iv_notice.gone()
			}
		}
		
		private fun bindContentImage(data: MessageData) {
			val images = data.event?.content?.images?.getOrNull(0)
			val imageWidth = data.event?.content?.imageWidth?.getOrNull(0)
			val imageHeight = data.event?.content?.imageHeight?.getOrNull(0)
			// Only the first image and the first width and height entries are used; missing
			// dimensions are passed on as null.
			if (data.event == null || images.isNullOrEmpty()) {
				comment_content_img.gone()
			} else {
				comment_content_img.show()
				loadExpressionImage(images, imageWidth, imageHeight, comment_content_img)
			}
		}

		/**
		 * Called from onBindViewHolder. Each step writes its own views, but bindVideo sets the
		 * panel text and may then overwrite it, so it must stay last among the panel writers.
		 */
		fun bind(messageData: MessageData) {
			// 加载头像
			bindAvatar(messageData)
			// 设置名字
			bindName(messageData)
			// 设置评论的时间
			bindDate(messageData)
			// 根据情况加载评论图片
			bindContentImage(messageData)
			// 设置评论内容
			bindDesc(messageData)
			// 设置右侧区域
			bindVideo(messageData)
		}
		
		private fun bindAvatar(data: MessageData) {
			val size =
				containerView.context.resources.getDimensionPixelSize(R.dimen.notice_avatar_width)
			// The avatar is loaded at the avatar dimension in both axes, with the default head
			// image as placeholder and on error.
			GlideApp.with(containerView).load(data.eventUser?.avatar).override(size, size)
				.error(R.mipmap.iv_default_head)
				.placeholder(R.mipmap.iv_default_head)
				.into(comment_iv_head)
		}
		
		/**
		 * 绑定日期数据
		 */
		private fun bindDate(data: MessageData) {
			val createdAt = data.createdAt
			// A missing createdAt falls back to the current time. withZone binds only to the
			// parsed value, so the Shanghai zone applies only when createdAt is present.
			val targetTime =
				if (createdAt == null) DateTime.now() else DateTime.parse(createdAt)
					.withZone(DateTimeZone.forID("Asia/Shanghai"))
			val formatTimeForApp = targetTime.formatTimeForApp()
			comment_notice_data.text = formatTimeForApp
		}
		
		private fun bindName(data: MessageData) {
			comment_tv_name.text = data.eventUser?.nickname
		}
		
		/**
		 * 绑定信息
		 */
		private fun bindDesc(data: MessageData) {
			// The event's own content supplies the text; the target affects only the prefix and
			// the deleted wording.
			comment_notice_desc.text = buildDescText(data.event?.content, data)
		}
		
		private fun buildDescText(content: NewComment.Content?, data: MessageData): CharSequence {
			// A deleted or review-rejected event replaces the text entirely: two leading spaces,
			// then a grey bracketed label chosen by isRootPoint. The colour span starts after the
			// spaces.
			return if (data.event?.isDeleted == true || data.event?.status == "审核不通过") {
				SpannableStringBuilder().apply {
					append("  ")
					val start = length
					val deleteText = if (isRootPoint(data.target)) {
						"[该观点已删除]"
					} else {
						"[该评论已删除]"
					}
					append(deleteText)
					
					val colorSpan = ForegroundColorSpan(
						ContextCompat.getColor(VisionApplication.getContext(), R.color.color_999999)
					)
					setSpan(colorSpan, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				}
			} else {
				// Otherwise the prefix from getReplyPrefix is joined to the comment text, and null
				// content gives the prefix alone.
				val prefix = getReplyPrefix(data)
				"$prefix${content?.text ?: ""}"
			}
		}
	}
	
}
