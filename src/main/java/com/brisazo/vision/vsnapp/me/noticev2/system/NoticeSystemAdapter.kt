/*
 * Renders the rows of a system notice list, one row per MessageData, all through a single row
 * layout and one inner holder type. Each bind sets the row background from the unread flag and
 * installs a click handler. It then fills three independent areas in turn: the header (avatar,
 * name, description, time), the video or article preview, and the content image. At click time the
 * handler takes the item from adapterPosition, clears its unread flag, and then either shows a
 * deleted toast, hands the item to itemListener, or routes its link through BrisazoUrlRouter and
 * VisionNavigator. The description text is chosen by eventType and targetType, and system messages
 * get coloured keywords.
 */
package com.brisazo.vision.vsnapp.me.noticev2.system

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MessageData
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.noticev2.NoticeActionListener
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notice_system.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Every row uses NoticeSystemHolder and viewType is never read, so a second row layout would need
 * getItemViewType plus a branch in onCreateViewHolder.
 */
class NoticeSystemAdapter : BaseAdapter<MessageData, RecyclerView.ViewHolder>() {

    /**
     * Receives item and avatar clicks; while it is null those clicks do nothing beyond the
     * mark-as-read and link routing done inside the holder.
     */
    var itemListener: NoticeActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return NoticeSystemHolder(mInflater.inflate(R.layout.item_notice_system, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is NoticeSystemHolder) {
            holder.bind(data[position])
        }
    }

    /**
     * Implementing LayoutContainer lets the synthetic view properties used below resolve against
     * containerView instead of an activity.
     */
    inner class NoticeSystemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(messageData: MessageData) {
            // The local read holds the unRead flag, so only true selects the highlight colour;
            // null counts as read and gives a white background.
            var read = messageData.unRead?:false
            if (read) {
                notice_system_container.setBackgroundColor(ContextCompat.getColor(notice_system_container.context ,R.color.color_FFFEF7))
            } else {
                notice_system_container.setBackgroundColor(ContextCompat.getColor(notice_system_container.context ,R.color.white))
            }

            // The listener is replaced on every bind. The read state and the routing work on the
            // item found at adapterPosition when the click happens.
            itemView.setOnDebouncedClick {
                val currData = data[adapterPosition]
                // Only a true flag is flipped; notifyItemChanged rebinds this row so its
                // background switches to white. The change stays on the list item held in memory.
                if (currData.unRead == true) {
                    // 标为已读
                    currData.apply { unRead = false }
                    notifyItemChanged(adapterPosition)
                }
                //收藏通知下游已删除,提示用户
                if (currData.eventType == "collect" && currData.target?.isPublished != true) {
                    AppToast.showToast(getDeletedText(currData.targetType))
                    return@setOnDebouncedClick
                }
                // Linked collect and admin_unpublish notices go to itemListener instead of URL
                // routing, so the URL branch below only handles other event types.
                if (currData.linkEnable == true && (currData.eventType == "collect" || currData.eventType == "admin_unpublish")) {
                    itemListener?.onItemClick(messageData)
                    return@setOnDebouncedClick
                }
                // Other linked notices are routed by URL. A null JumpMessage does nothing. An
                // UN_KNOW page type also starts an update status query, and the resolved intents
                // are still launched afterwards.
                if (currData.linkEnable == true && !currData.link.isNullOrBlank()) {
                    val message = BrisazoUrlRouter.getJumpMessage(currData.link)
                    if (message != null) {
                        val context = containerView.context
                        if (message.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", message)
                        val intents = VisionNavigator.resolveIntents(context, intent)
                        NotificationCenter.launchIntents(context, intents)
                    }
                }
            }
            // Each of these steps sets the visibility and content of its own views on every bind,
            // which keeps recycled rows from showing a previous item's state.
            bindHeader(messageData)
            bindVideoArea(messageData)
            bindContentImage(messageData)
        }

        /**
         * 头部信息绑定
         */
        private fun bindHeader(messageData: MessageData) {
            val avatarSize = itemView.context.resources.getDimensionPixelSize(R.dimen.notice_avatar_width)
            var avatar: Any?
            var name: String
            // Only non-system collect and quanzi join audit notices show the acting user, and a
            // missing nickname or avatar becomes an empty string. These rows are also the only
            // ones where tapping the header calls onAvatarClick.
            if (messageData.targetType != "system_message" && (messageData.eventType == "collect" || messageData.eventType == "quanzi_join_audit_success" || messageData.eventType == "quanzi_join_audit_failed")) {
                name = messageData.eventUser?.nickname ?: ""
                avatar = messageData.eventUser?.avatar ?: ""
                anchor_info_view.setOnDebouncedClick {
                    itemListener?.onAvatarClick(messageData)
                }
            } else {
                // All other notices show the launcher icon and a fixed official name. Clearing the
                // listener stops a recycled row from keeping a previous user's avatar handler.
                avatar = R.mipmap.ic_launcher
                anchor_info_view.setOnClickListener(null)
                name = "示例官方"
            }
            // The same load call takes either a URL string or a drawable resource id, which is why
            // avatar is typed Any?. The image is sized to the notice_avatar_width dimension on
            // both axes.
            GlideUtils.with(itemView)
                    .load(avatar)
                    .placeholder(R.mipmap.iv_default_head)
                    .error(R.mipmap.iv_default_head)
                    .override(avatarSize, avatarSize)
                    .into(head_notice_system)
            name_notice_system.text = name

            val description = buildDescription(messageData.event?.content,
                    messageData.eventType ?: "",
                    messageData.targetType ?: "",
                    messageData)
            des_notice_system.text = description

            // createdAt is parsed as an ISO date-time string and shown in Asia/Shanghai time. A
            // null value falls back to the current time, and a string that DateTime.parse cannot
            // read throws from there.
            val timeIn = messageData.createdAt?.let { createdAt ->
                DateTime.parse(createdAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } ?: DateTime.now()

            val time = timeIn.formatTimeForApp()
            date_notice_system.text = time

        }

        /**
         * 绑定内容图片区域
         */
        private fun bindContentImage(data: MessageData) {
            // The first image of the event content wins. Its width and height are taken from index
            // 0 of their own lists and may be null.
            val contentImageUrl = data.event?.content?.images?.getOrNull(0)
            if (data.event != null && !contentImageUrl.isNullOrEmpty()) {
                notice_content_img.show()
                val w = data.event?.content?.imageWidth?.getOrNull(0)
                val h = data.event?.content?.imageHeight?.getOrNull(0)
                loadExpressionImage(contentImageUrl, w, h, notice_content_img)
            } else {
                //好友@自己的动态带图时，展示动态的图片
                val imageUrl = data.target?.content?.images?.getOrNull(0)
                if (data.eventType == "friend_at" && data.targetType == "posts_self" && !imageUrl.isNullOrEmpty()) {
                    notice_content_img.show()
                    val w = data.target?.content?.imageWidth?.getOrNull(0)
                    val h = data.target?.content?.imageHeight?.getOrNull(0)
                    loadExpressionImage(imageUrl, w, h, notice_content_img)
                } else {
                    notice_content_img.hide()
                }
            }
        }

        /**
         * 绑定视频区域
         */
        private fun bindVideoArea(data: MessageData) {
            // Both dimensions are read before the early return but are used only when the area is
            // shown.
            val videoImageW = itemView.context.resources.getDimensionPixelSize(R.dimen.notice_iv_width)
            val videoImageH = itemView.context.resources.getDimensionPixelSize(R.dimen.notice_iv_height)

            if (!shouldShowVideo(data)) {
                content_system_video.hide()
                return
            }
            content_system_video.show()
            // Video posts always show the button with the video label. Articles and all other
            // targets show it only for collect events, so for these the label set below is visible
            // only then.
            if (data.targetType == "posts" && data.target?.contentType == "video") {
                tv_video_content.text = data.target?.videoInfo?.title
                GlideUtils.with(itemView).load(data.target?.videoInfo?.image)
                        .placeholder(R.mipmap.cover_land)
                        .error(R.mipmap.cover_land)
                        .override(videoImageW, videoImageH)
                        .into(iv_notice)

                see_video.setVisible(true)
                see_video.text = "看视频"
            } else if (data.targetType == "article") {
                // An article whose isPublished is not true shows a fixed deleted title, while its
                // cover is still loaded from target.
                val title = if (data.target?.isPublished == true) data.target?.title else "我的文章: [该文章已删除]"
                tv_video_content.text = title

                GlideUtils.with(itemView).load(data.target?.cover)
                        .placeholder(R.mipmap.cover_land)
                        .error(R.mipmap.cover_land)
                        .override(videoImageW, videoImageH)
                        .into(iv_notice)
                see_video.setVisibleIf(data.eventType == "collect")
                see_video.text = "看文章"

            } else {
                // This is the fallback for every other shown case, such as admin_unpublish or
                // targetType video: it uses the target's generic title and image fields.
                tv_video_content.text = data.target?.title

                GlideUtils.with(itemView).load(data.target?.image)
                        .placeholder(R.mipmap.cover_land)
                        .error(R.mipmap.cover_land)
                        .override(videoImageW, videoImageH)
                        .into(iv_notice)

                see_video.setVisibleIf(data.eventType == "collect")
                see_video.text = "看视频"
            }
        }

        /**
         * Maps targetType to the toast text shown when a collected item is gone; null and unlisted
         * types get the generic text.
         */
        private fun getDeletedText(targetType: String?): String {
            return when (targetType) {
                "video" -> "视频已删除"
                "article" -> "文章已删除"
                else -> "已删除"
            }
        }

        /**
         * Both paths return a SpannableStringBuilder, so des_notice_system can show the colour
         * spans added for system messages. For every other event the builder just receives plain
         * text.
         */
        private fun buildDescription(content: NewComment.Content?, eventType: String, targetType: String, data: MessageData): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            if ("system_message" == targetType) {
                val title = data.target?.title ?: ""
                builder.append(title)
                val words = data.target?.highlightTexts
                if (data.targetType == "system_message" && words != null && !words.isEmpty()) {
                    // 高亮每个关键字在标题中的首次出现
                    for (key in words) {
                        val searchLen = key.length
                        if (searchLen > 0) {
                            // indexOf finds only the first match. For example, title "A new event"
                            // with key "new" gets colour on characters 2 to 5, exclusive at the
                            // end. Empty keys and keys not found in the title add no span.
                            val searchStart = title.indexOf(key)
                            if (searchStart != -1) {
                                val span = ForegroundColorSpan(ContextCompat.getColor(VisionApplication.from(), R.color.color_4c97ff))
                                builder.setSpan(span, searchStart, searchStart + searchLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                }
                return builder
            }
            // Event types not listed here map to an empty string. Several groups below simply
            // reuse the target title.
            val des = when (eventType) {
                "collect" -> when (targetType) {
                    "video" -> "收藏了您的视频"
                    "article" -> "收藏了您的文章"
                    else -> "收藏了"
                }
                "point_audit_failed", "posts_audit_failed", "comment_audit_failed", "chat_audit_failed", "fission_help_finish",
                "paidlive_purchasable_true", "paidlive_purchasable_false" -> {
                    data.target?.title
                }
                "sub_update", "comment_relate_topic", "author_credit_update" -> {
                    data.target?.title
                }
                "article_creation_audit_succeed" -> {
                    //文章审核通过
                    VisionApplication.from().getString(R.string.article_upload_success, data.target?.title)
                }
                "article_creation_audit_failed" -> {
                    VisionApplication.from().getString(R.string.article_upload_failed, data.target?.title, data.target?.auditComment)
                }
                "audit_succeed" -> {
                    //视频审核通过
                    getAuditSuccessText(data)
                }
                "audit_failed" -> {
                    //视频审核未通过
                    getAuditFailedText(data)
                }
                "quanzi_join_audit_success" -> {
                    "通过了你加入${data.target?.title ?: ""}的申请"
                }
                "quanzi_join_audit_failed" -> {
                    // The StringBuffer is turned into a String so that every branch of the when
                    // yields a String?.
                    getRejectJoinText(data).toString()
                }
                "admin_unpublish" -> {
                    VisionApplication.from().getString(R.string.video_un_publish, data.target?.reason)
                }
                "author_warn" -> {
                    VisionApplication.from().getString(R.string.author_warn, data.target?.lockReason)
                }
                "author_lock" -> {
                    VisionApplication.from().getString(R.string.author_lock, data.target?.lockReason)
                }
                else -> ""
            }
            // A message with no target title gets an empty description.
            return builder.append(des ?: "")
        }

        /**
         * UGC videos get their own success text. Other videos use the video_audit_success2 variant
         * only when linkEnable is true, so a non-UGC notice with linkEnable null or false gets
         * video_audit_success.
         */
        private fun getAuditSuccessText(data: MessageData): String {
            return if (data.isUGC!!) {
                VisionApplication.from().getString(R.string.ugc_video_audit_success, data.target?.title)
            } else {
                if (data.linkEnable == true) {
                    VisionApplication.from().getString(R.string.video_audit_success2, data.target?.title)
                } else {
                    VisionApplication.from().getString(R.string.video_audit_success, data.target?.title)
                }
            }
        }

        /**
         * Picks one of four resources by UGC status and by remark. A null or blank remark selects
         * the title-only form, and otherwise the remark is passed as a second format argument.
         */
        private fun getAuditFailedText(data: MessageData): String {
            return if (data.isUGC!!) {
                if (data.target?.remark.isNullOrBlank()) {
                    VisionApplication.from().getString(R.string.ugc_video_audit_failed2, data.target?.title)
                } else {
                    VisionApplication.from().getString(R.string.ugc_video_audit_failed, data.target?.title, data.target?.remark)
                }
            } else {
                if (data.target?.remark.isNullOrBlank()) {
                    VisionApplication.from().getString(R.string.video_audit_failed2, data.target?.title)
                } else {
                    VisionApplication.from().getString(R.string.video_audit_failed, data.target?.title, data.target?.remark)
                }
            }
        }

        /**
         * The reason line goes after a newline only when auditComment is non-null, so an empty
         * comment still adds the label with nothing after it.
         */
        private fun getRejectJoinText(data: MessageData): CharSequence {
            val rejectPart = "拒绝了你加入${data.target?.title ?: ""}的申请"
            val text = StringBuffer(rejectPart)
            if (data.target?.auditComment != null) {
                text.append("\n拒绝理由：${data.target?.auditComment}")
            }
            return text
        }

        /**
         * 图片/视频区域是否展示的判断
         */
        private fun shouldShowVideo(data: MessageData): Boolean {
            // The checks run in order and exclusions come first. For example, an audit_succeed
            // notice on a video post returns false before the video-post check is reached.
            if (data.eventType == "audit_failed") {
                //视频审核失败
                return false
            }
            if (data.eventType == "audit_succeed") {
                //视频审核成功
                return false
            }
            if (data.eventType == "sub_update") {
                return false
            }
            if (data.eventType == "fission_help_finish") {
                return false
            }
            if (data.eventType == "author_credit_update") {
                //作者信用值改动
                return false
            }
            if (data.targetType == "system_message") {
                return false
            }

            // After the exclusions, video posts, admin_unpublish notices of any target type and
            // collected articles show the area. Anything else shows it only when targetType is
            // video.
            if (data.targetType == "posts" && data.target?.contentType == "video") {
                //短视频
                return true
            }

            if (data.eventType == "admin_unpublish") {
                //视频下架
                return true
            }

            if (data.eventType == "collect" && data.targetType == "article") {
                //收藏文章
                return true
            }
            return "video" == data.targetType
        }
    }
}
