/*
 * Shows a user's activity feed in a RecyclerView. Each item is either a user dynamic, such as a
 * like, comment, reply, followed user or followed topic, or a point-style comment. DynamicAdapter
 * owns the item list and turns each item's itemType into one of two holders. It wires clicks on
 * each bind and tells point holders when they are attached to or detached from the window.
 * DynamicHolder fills an item_dynamic row in a fixed order: header, then description and image,
 * then the block for the event type. DynamicPointViewHolder reuses the point layout, hides the
 * parts this page does not use, and forwards user taps to the same DynamicItemListener.
 */
package com.brisazo.vision.vsnapp.anchor.dynamic

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.IVideoItem
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.UserDynamic
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.brisazo.vision.vsnapp.support.CustomTypefaceSpan
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.EmojiTextView
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import com.brisazo.vision.ktx.visibleOrGone
import com.brisazo.vision.ktx.dp2px
import androidx.constraintlayout.widget.ConstraintSet

import kotlinx.android.extensions.LayoutContainer

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DynamicAdapter(
    private val pageTitle: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list the adapter reads from for counts, view types and binding. It is changed only
     * through appendItems, setItems and the two remove methods, and each of them sends a matching
     * notify call.
     */
    private val items = mutableListOf<IVideoItem>()

    /**
     * Handed to every holder when it is created, so a listener assigned later reaches only holders
     * created after that. Click callbacks that run through the adapter itself read this field when
     * the tap happens.
     */
    var listener: DynamicItemListener? = null

    /**
     * Passed to point holders on each bind, so a change here takes effect at the next bind.
     */
    var commentAdapter: CommentActionListener? = null

    // Only dynamics that carry a jump url react to clicks
    private fun notifyDynamicClick(
        dynamic: UserDynamic,
        showDynamicDetail: Boolean?
    ) {
        if (!dynamic.jumpUrl.isNullOrBlank()) {
            // The second argument is always false from this path. The detail flag is whatever the
            // clicked area chose in onBindViewHolder.
            listener?.itemClick(dynamic, false, showDynamicDetail)
        }
    }

    private fun createPointViewHolder(
        view: View,
        listener: DynamicItemListener?
    ): RecyclerView.ViewHolder {
        // Point items always use the anchor-info-flow page type, tagged with this adapter's
        // pageTitle. The follow control is turned off on every such holder.
        return DynamicPointViewHolder(
            view,
            PageData(PageType.ANCHOR_INFO_FLOW, pageTitle),
            listener
        ).apply {
            showFollow = false
        }

    }

    fun appendItems(items: List<IVideoItem>) {
        this.items.addAll(items)
        // Redraws the whole list instead of only inserting the new range, so every visible row
        // binds again.
        notifyDataSetChanged()
    }

    /**
     * Finds the first UserDynamic whose event type and target id both match. Only "like", which
     * matches the video id, and "followtopic", which matches the topic id after narrowing targetId
     * to Int, can match. Any other eventType, or no matching item, leaves the list unchanged.
     */
    fun removeItemByTarget(targetId: Long, eventType: String) {
        val index = when (eventType) {
            "like" -> items.indexOfFirst {
                if (it is UserDynamic) {
                    it.target?.video?.id == targetId && it.eventType == eventType
                } else {
                    false
                }
            }
            "followtopic" -> items.indexOfFirst {
                if (it is UserDynamic) {
                    it.target?.topic?.id == targetId.toInt() && it.eventType == eventType
                } else {
                    false
                }
            }
            else -> -1
        }
        if (index < 0) {
            return
        } else {
            items.removeAt(index)
            notifyItemRemoved(index)
            // After the removal, every later row has moved up by one position, so they are rebound
            // with their new positions. For example, with 5 items and index 1 removed, items.size
            // is 4 and the range (1, 3) covers the rows now at positions 1 to 3.
            notifyItemRangeChanged(index, items.size - index)
        }
    }

    /**
     * Works like removeItemByTarget, but matches the followed user's userId. Only the "followuser"
     * event type can match.
     */
    fun removeFollowedUser(userId: String, eventType: String) {

        val index = when (eventType) {
            "followuser" -> items.indexOfFirst {
                if (it is UserDynamic) {
                    it.target?.user?.userId == userId && it.eventType == eventType
                } else {
                    false
                }
            }
            else -> -1
        }
        if (index < 0) {
            return
        } else {
            items.removeAt(index)
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, items.size - index)
        }
    }

    fun setItems(items: List<IVideoItem>) {
        // The old contents are cleared first, so items not in the new list are gone. The new list
        // is copied in, not kept as a reference.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item decides its own view type. onCreateViewHolder accepts only 10 and 11 and throws
        // on any other value.
        return items[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A holder binds only when its class matches the item's class. A mismatched pair, or any
        // other item type, leaves the holder as it was last bound.
        when {
            holder is DynamicPointViewHolder && item is NewComment -> {
                holder.bind(item, position, "", false, commentAdapter)
            }

            holder is DynamicHolder && item is UserDynamic -> {
                // The listeners are set again on every bind, so a recycled holder never reports
                // the item it showed before. The follow-user and video/topic areas ask for the
                // dynamic detail (true), and the main content area does not (false).
                holder.itemView.findViewById<ConstraintLayout>(R.id.follow_user_layout).setOnClickListener {
                    notifyDynamicClick(item, true)
                }
                holder.itemView.findViewById<ConstraintLayout>(R.id.video_topic_layout).setOnClickListener {
                    notifyDynamicClick(item, true)
                }
                holder.itemView.findViewById<ConstraintLayout>(R.id.content_layout).setOnClickListener {
                    notifyDynamicClick(item, false)
                }
                // The listeners are set before bind runs, but bind only changes text, images and
                // visibility, so these listeners stay in place.
                holder.bind(item)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            // Type 11 inflates item_dynamic into a DynamicHolder, and type 10 inflates the point
            // layout through createPointViewHolder.
            11 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic, parent, false)
                return DynamicHolder(
                    view,
                    listener
                )
            }
            10 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_point_info_flow, parent, false)
                createPointViewHolder(
                    view,
                    listener
                )
            }
            else -> throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
        }
    }

    /**
     * A point holder gets a reference back to this adapter and a shown notice while it is on
     * screen. onViewDetachedFromWindow undoes both, so the pair always comes in order: attach,
     * then detach.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is PointViewHolder -> {
                holder.adapter = this
                holder.onPageShown()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is PointViewHolder -> {
                // The adapter reference is cleared before onPageHidden is called.
                holder.adapter = null
                holder.onPageHidden()
            }
        }
    }

    /**
     * Adapts the shared point holder to this feed. It keeps the base layout and bindings, changes
     * what is visible through constraintSet, and adds a tap handler on the anchor info area.
     */
    class DynamicPointViewHolder(
        containerView: View,
        pageData: PageData,
        private val listener: DynamicItemListener?
    ) : PointViewHolder(containerView, pageData) {

        override fun onBindExtra(item: NewComment) {
            // The base binding runs first, so the visibility calls below override whatever it set
            // for these views.
            super.onBindExtra(item)
            bindInstitution()
            constraintSet.setVisibility(R.id.iv_corss_square, View.GONE)
            constraintSet.setVisibility(R.id.tv_topic_name, View.GONE)
            constraintSet.setVisibility(R.id.tv_instution_name, View.GONE)
            constraintSet.setVisibility(R.id.iv_big_comment, View.GONE)
            // The more-option icon shows only when the current user may manage this comment. See
            // canManageComment.
            constraintSet.setVisibility(R.id.iv_reply_more_option, if (isMoreOptionVisible()) View.VISIBLE else View.GONE)
            bindTopFlag()
            bindMoreOption(item)
        }

        private fun bindTopFlag() {
            // With no bound comment, the top flag's visibility is not changed.
            comment?.let {
                if (it.isTop == true) {
                    constraintSet.setVisibility(R.id.iv_has_top_flag, View.VISIBLE)
                } else {
                    constraintSet.setVisibility(R.id.iv_has_top_flag, View.GONE)
                }
            }
        }

        override fun supportsStockTag(): Boolean = false

        override fun bindClickListeners() {
            super.bindClickListeners()
            // The safe call means that if the layout has no anchor_info_view, no handler is set.
            // The tap is ignored while no comment is bound.
            containerView.findViewById<View>(R.id.anchor_info_view)?.setOnClickListener {
                comment?.let { onUserClick(it) }
            }
        }

        private fun bindMoreOption(comment: NewComment) {
            // The same view shows one of two icon glyphs: icon_more when the user can manage the
            // comment, icon_arrow_down otherwise.
            if (canManageComment()) {
                (findCachedView(R.id.iv_reply_more_option) as IconFontView).text =
                    containerView.resources.getString(R.string.icon_more)
            } else {
                (findCachedView(R.id.iv_reply_more_option) as IconFontView).text =
                    containerView.resources.getString(R.string.icon_arrow_down)
            }
        }

        private fun bindInstitution() {
            comment?.let {
                val name = it.user?.organizationName
                // A null or blank organization name hides the institution label and leaves its old
                // text in place. Any other name is shown.
                if (name.isNullOrBlank()) {
                    constraintSet.setVisibility(R.id.tv_institution, View.GONE)
                } else {
                    constraintSet.setVisibility(R.id.tv_institution, View.VISIBLE)
                    (findCachedView(R.id.tv_institution) as TextView).text = name
                }
            }
        }

        fun isReplyEnabled(): Boolean {
            return true
        }

        fun onUserClick(data: NewComment) {
            // A missing artificial flag is sent as false, the type is always "point", and the
            // comment id goes as a string.
            listener?.onDynamicUpdated(
                data.artificial ?: false,
                data.userId,
                "point",
                data.id.toString()
            )
        }

        fun canManageComment(): Boolean {
            // isReplyEnabled is always true here, so the result depends only on the current user.
            // It is true when that user wrote this comment and is an anchor user.
            // UserHelper.getUser() is read twice.
            return isReplyEnabled() && comment?.userId == UserHelper.getUser().userId && UserHelper.getUser().isAnchorUser()
        }

        /**
         * A per-holder map from view id to view, created on first use. It is the same scheme as in
         * DynamicHolder.
         */
        private var viewCache: SparseArray<View>? = null

        fun isMoreOptionVisible(): Boolean {
            return canManageComment()
        }

        /**
         * Each id is looked up with findViewById once and then served from the map. This works
         * because a holder keeps the same inflated layout for its whole life.
         */
        fun findCachedView(resourceId: Int): View? {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var view: View? = viewCache!![resourceId]
            if (view == null) {
                if (containerView == null) {
                    return null
                } else {
                    view = containerView?.findViewById(resourceId)
                    viewCache!!.put(resourceId, view)
                }
            }
            return view
        }
    }

    /**
     * Binds one UserDynamic into the item_dynamic layout. All view lookups go through
     * findCachedView, and the show/set helpers below switch the video/topic, follow-user and
     * empty-content blocks on and off.
     */
    class DynamicHolder(
        override val containerView: View,
        val listener: DynamicItemListener?
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(dynamic: UserDynamic) {
            // bindDescription also binds the attached image. bindEventContent then decides which
            // lower block is visible.
            bindUserHeader(dynamic)
            bindDescription(dynamic)
            bindEventContent(dynamic)
        }

        private fun bindEventContent(dynamic: UserDynamic) {
            // Each event type checks the validity of its own target. "like" and "comment" check
            // the video, "recomment" checks the video of the replied-to comment, and "followuser"
            // and "followtopic" check the user and the topic. Other event types change nothing in
            // this method.
            when (dynamic.eventType) {
                "like" -> dynamic.target?.video?.isValid.applyValidity {
                    // "like" and "comment" show the bare video block, with no reply line and no
                    // padding.
                    showVideo(false)

                    setVideoTopicPadding(0f)

                    bindVideo(dynamic)
                }
                "comment" -> dynamic.target?.video?.isValid.applyValidity {
                    showVideo(false)
                    setVideoTopicPadding(0f)

                    bindVideo(dynamic)
                }
                "recomment" -> dynamic.target?.comment?.video?.isValid.applyValidity {
                    // A reply shows the parent comment above its video, with 8dp of left and
                    // bottom padding that sets the block apart.
                    showVideo(true)
                    setVideoTopicPadding(8f)

                    bindReplyContent(dynamic)
                    bindTopicVideo(dynamic)
                }
                "followuser" -> dynamic.target?.user?.isValid.applyValidity {
                    showFollowUser()
                    bindFollowUser(dynamic)
                }
                "followtopic" -> dynamic.target?.topic?.isValid.applyValidity {
                    showTopic()
                    bindTopic(dynamic)
                }
            }
        }

        /**
         * For a null validity the empty-content notice, the video/topic and follow-user blocks are
         * all hidden. For false, only the empty-content notice
         * shows and the video/topic and follow-user blocks are hidden. For true, the notice is
         * hidden and action runs. Being inline, the early return leaves only this helper, not the
         * enclosing when branch.
         */
        private inline fun Boolean?.applyValidity(action: () -> Unit) {
            if (this == null) {
                setEmptyContentVisible(false)
                setVideoTopicLayoutVisible(false)
                setFollowUserLayoutVisible(false)
                return
            }

            setEmptyContentVisible(!this)

            if (!this) {
                setVideoTopicLayoutVisible(false)
                setFollowUserLayoutVisible(false)
                return
            }

            action()
        }

        /**
         * Fills the followed-user card: avatar with vip type and pendant, nickname, one
         * description line and a stats line.
         */
        private fun bindFollowUser(dynamic: UserDynamic) {
            (findCachedView(R.id.follow_user_head) as BigVAvatar).bind(
                dynamic.target?.user?.avatar,
                dynamic.target?.user?.vipType,
                false,
                pendantUrl = dynamic.target?.user?.pendantImage
            )

            findCachedView(R.id.follow_user_name).apply {
                (this as TextView).text = dynamic.target?.user?.nickname
            }


            // The certification text replaces the brief only when vipLevel is exactly 1 and a
            // non-blank certification exists.
            if (dynamic.target?.user?.vipLevel == 1 && !dynamic.target?.user?.vipCertification.isNullOrBlank()) {
                findCachedView(R.id.follow_user_des).apply {
                    (this as TextView).text = dynamic.target?.user?.vipCertification
                }

            } else {
                findCachedView(R.id.follow_user_des).apply {
                    (this as TextView).text = dynamic.target?.user?.brief
                }
            }

            val sb = SpannableStringBuilder()

            // The video-count clause is added only for a positive count. With videosCount 3 and
            // fansCount 12, the text is "共发布3个视频，" followed by "已有12人关注". With a count of 0 or
            // null, only the fans clause is shown.
            if ((dynamic.target?.user?.videosCount ?: 0) > 0) {
                sb.append("共发布${dynamic.target?.user?.videosCount}个视频，")
            }

            sb.append("已有${dynamic.target?.user?.fansCount}人关注")

            findCachedView(R.id.follow_user_info).apply {
                (this as TextView).text = sb
            }
        }

        private fun bindUserHeader(dynamic: UserDynamic) {

            (findCachedView(R.id.user_head) as BigVAvatar).bind(
                dynamic.avatar,
                dynamic.vipType,
                false,
                pendantUrl = dynamic.pendantImage
            )
            findCachedView(R.id.user_name).apply {
                (this as TextView).text = dynamic.nickname
            }

            // createdAt is parsed by Joda's ISO parser and shown in the fixed Asia/Shanghai zone.
            // A null createdAt shows the current time instead. A string the parser cannot read
            // throws, and nothing here catches it.
            val time = dynamic.createdAt?.let {
                DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } ?: DateTime.now()

            val timeText = time.formatTimeForApp()
            val dynamicData = findCachedView(R.id.dynamic_data)
            (dynamicData as TextView).text = timeText
        }

        private fun bindTopic(dynamic: UserDynamic) {
            // Topics, videos and reply videos all load into the same topic_video_img view, with
            // the default image used as both placeholder and error image.
            GlideUtils.with2(containerView.context).load(dynamic.target?.topic?.cover)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .centerCrop()
                .into(findCachedView(R.id.topic_video_img) as ImageView)
            (findCachedView(R.id.topic_name) as TextView).text = dynamic.target?.topic?.title
            (findCachedView(R.id.topic_content) as TextView).text =
                "共有${dynamic.target?.topic?.tagsCount}条内容，已有${dynamic.target?.topic?.fansCount}人关注"
        }

        private fun bindVideo(dynamic: UserDynamic) {
            GlideUtils.with2(containerView.context).load(dynamic.target?.video?.image)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .centerCrop()
                .into(findCachedView(R.id.topic_video_img) as ImageView)
            (findCachedView(R.id.tv_video_content) as TextView).text = dynamic.target?.video?.title
        }

        private fun bindTopicVideo(dynamic: UserDynamic) {
            GlideUtils.with2(containerView.context).load(dynamic.target?.comment?.video?.image)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .centerCrop()
                .into(findCachedView(R.id.topic_video_img) as ImageView)
            (findCachedView(R.id.tv_video_content) as TextView).text =
                dynamic.target?.comment?.video?.title
        }

        /**
         * Builds the quoted parent comment for a reply. The text is either the parent's nickname
         * plus a deleted notice, or the nickname, the content and an optional link for viewing
         * images.
         */
        private fun bindReplyContent(dynamic: UserDynamic) {
            val replayUserColor = containerView.context.resources.getColor(R.color.color_333333)

            val unAvilableColor = containerView.context.resources.getColor(R.color.color_999999)

            val sb = SpannableStringBuilder()
            // The builder is still empty, so start is always 0. The typeface spans below cover the
            // nickname from the beginning.
            val start = sb.length

            // The movement method is set on every bind, before any text is assigned, so the
            // clickable spans built below are in place when the text is shown.
            findCachedView(R.id.replay_user_tv).apply {
                this as EmojiTextView
                movementMethod = LinkClickMovementMethod
            }

            // Only an explicit false counts as deleted. A null validity takes the normal branch.
            if (dynamic.target?.comment?.parentComment?.content?.isValid == false) {

                // The nickname gets its ": " suffix only when it exists. If it is null or blank,
                // an empty span is appended, so the typeface span below covers nothing.
                sb.appendTextOrEmpty(dynamic.target?.comment?.parentUser?.nickname?.let { "$it: " }, ForegroundColorSpan(replayUserColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(CustomTypefaceSpan("",
                                FontFaces.getDinMediumTypeface(VisionApplication.from().applicationContext)),
                                start,
                                sb.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                sb.append("该用户的评论被删除", ForegroundColorSpan(unAvilableColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Covers the whole text with a span that does nothing when tapped, so a deleted
                // parent comment never reports a click.
                sb.setSpan(DeletedCommentSpan(), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                sb.appendTextOrEmpty(dynamic.target?.comment?.parentUser?.nickname, ForegroundColorSpan(replayUserColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(CustomTypefaceSpan("",
                                FontFaces.getDinMediumTypeface(VisionApplication.from().applicationContext)),
                                start,
                                sb.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // A null parent content is written into the text as "null". The trailing space
                // separates the content from the image link that may follow.
                sb.append(":${dynamic.target?.comment?.parentComment?.content?.text} ", ForegroundColorSpan(replayUserColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // This span covers only the text so far. EXCLUSIVE_EXCLUSIVE stops it from growing
                // over text appended later, so the image link below keeps its own separate click
                // handling.
                sb.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        // Taps on the quoted comment ask the listener for the reply view and the
                        // dynamic detail (true, true).
                        listener?.itemClick(dynamic, true, true)
                    }
                }, 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val imgcount = dynamic.target?.comment?.parentComment?.content?.images?.size ?: 0

                // The image link appears only when the parent comment has at least one image. A
                // tap reports only the first image.
                if (imgcount > 0) {
                    val imgStart = sb.length
                    sb.append(" 查看图片")
                    val color = Color.parseColor("#4F69E3")

                    sb.setSpan(ForegroundColorSpan(color), imgStart, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    sb.setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                            listener?.onActionResult(dynamic.target?.comment?.parentComment?.content?.images!![0])
                        }
                    }, imgStart, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    findCachedView(R.id.replay_user_tv).apply {
                        this as EmojiTextView

                        // A transparent highlight hides the selection color that appears on tapped
                        // clickable spans.
                        highlightColor = Color.TRANSPARENT
                    }

                }
            }

            findCachedView(R.id.replay_user_tv).apply {
                this as EmojiTextView
                // The text is set last, once all spans are in place, on every bind in both
                // branches.
                text = sb
            }
        }

        // Swallows clicks on the text of a deleted parent comment
        private class DeletedCommentSpan : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
            }
        }

        /**
         * Builds the description line. A deleted target comment shows only the notice in grey. A
         * reply shows "回复", then the highlighted parent nickname, then the text. Any other event
         * shows only the text. Every case is wrapped in one clickable span.
         */
        private fun bindDescription(dynamic: UserDynamic) {
            val highlightColor = ContextCompat.getColor(containerView.context, R.color.color_4f69e3)
            // Like and follow events use the lighter 666666 gray for the text. Every other event
            // type, including comment and reply, uses the darker 333333.
            val normalColor = if (isSupportedEventType(dynamic)) {
                ContextCompat.getColor(containerView.context, R.color.color_666666)
            } else {
                ContextCompat.getColor(containerView.context, R.color.color_333333)
            }
            val unAvilableColor = ContextCompat.getColor(containerView.context, R.color.color_999999)
            val descSb = SpannableStringBuilder()
            if (dynamic.target?.comment?.isDeleted == true) {
                descSb.append("该评论被删除", ForegroundColorSpan(unAvilableColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                when (dynamic.eventType) {
                    "recomment" -> {
                        descSb.append("回复")
                        descSb.appendTextOrEmpty(dynamic.target?.comment?.parentUser?.nickname, ForegroundColorSpan(highlightColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        descSb.append(":${dynamic.context?.text}", ForegroundColorSpan(normalColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    else -> {
                        descSb.appendTextOrEmpty(dynamic.context?.text, ForegroundColorSpan(normalColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            val descClickSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // Taps on the description ask for the dynamic without reply or detail flags.
                    listener?.itemClick(dynamic, false)
                }
            }
            descSb.setSpan(descClickSpan, 0, descSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val descView = findCachedView(R.id.tv_desc) as EmojiTextView
            descView.run {
                movementMethod = LinkClickMovementMethod
                this.highlightColor = Color.TRANSPARENT
                // Visibility depends only on the dynamic's own text. When that text is blank, the
                // line is hidden even if it holds the deleted notice or a reply prefix.
                visibleOrGone(!dynamic.context?.text.isNullOrBlank())
                text = descSb
            }

            bindImages(dynamic)
        }

        /**
         * Sets the left and bottom padding to the same dp value, converted to pixels. The top and
         * right padding are always 0.
         */
        private fun setVideoTopicPadding(size: Float) {

            with(findCachedView(R.id.video_topic_layout) as ConstraintLayout) {
                setPadding(containerView.context.dp2px(size),
                        0,
                        0,
                        containerView.context.dp2px(size))
            }
        }

        /**
         * Only the first image URL is used. A null or empty URL hides the image view, which keeps
         * any click listener set on an earlier bind.
         */
        private fun bindImages(dynamic: UserDynamic) {
            val imageUrl = dynamic?.context?.imageurl?.getOrNull(0)
            if (imageUrl.isNullOrEmpty()) {
                (findCachedView(R.id.dynamic_img) as ImageView).gone()
            } else {
                val imageIv = findCachedView(R.id.dynamic_img) as ImageView
                imageIv.visible()
                (findCachedView(R.id.dynamic_img) as ImageView).setOnClickListener {
                    listener?.onActionResult(imageUrl)
                }

                // The first width and height entries are passed along with the URL.
                // loadExpressionImage receives them with an expected width of 200.
                val imgWidth = dynamic?.context?.width?.getOrNull(0)

                val imgHeight = dynamic?.context?.height?.getOrNull(0)

                loadExpressionImage(imageUrl, imgWidth, imgHeight, findCachedView(R.id.dynamic_img) as ImageView, expectWidth = 200f)

            }

        }

        /**
         * A null or blank text becomes an empty append. The span is still attached over a
         * zero-length range, so any offsets the caller records around it stay consistent.
         */
        private fun SpannableStringBuilder.appendTextOrEmpty(text: String?, span: ForegroundColorSpan, flags: Int) {
            if (text.isNullOrBlank()) {
                append("", span, flags)
            } else {
                append(text, span, flags)
            }
        }

        /**
         * This decides only the description's text color in bindDescription. It is true just for
         * "like", "followuser" and "followtopic".
         */
        private fun isSupportedEventType(dynamic: UserDynamic) =
                when (dynamic.eventType) {
                    "like", "followuser", "followtopic" -> true
                    else -> false
                }

        /**
         * Does not touch the empty-content notice, because applyValidity has already hidden it
         * before this runs.
         */
        private fun showFollowUser() {

            setFollowUserLayoutVisible(true)

            setVideoTopicLayoutVisible(false)
        }

        /**
         * The video block shows the video icon and title. The reply line shows only when showReply
         * is true. The topic text and the follow-user card are hidden.
         */
        private fun showVideo(showReply: Boolean) {

            setVideoIconVisible(true)

            setReplyUserVisible(showReply)

            setFollowUserLayoutVisible(false)

            setTopicContentVisible(false)

            setVideoTopicLayoutVisible(true)

            setVideoContentVisible(true)
        }

        /**
         * The mirror of showVideo for topics. It shares the video/topic container but shows the
         * topic text in place of the video icon, reply line and title.
         */
        private fun showTopic() {

            setVideoIconVisible(false)

            setVideoTopicLayoutVisible(true)

            setFollowUserLayoutVisible(false)

            setReplyUserVisible(false)

            setVideoContentVisible(false)

            setTopicContentVisible(true)
        }


        /**
         * Each set*Visible helper below toggles one view between VISIBLE and GONE through the
         * cached lookup. They hold no state of their own.
         */
        private fun setTopicContentVisible(visibility: Boolean) {

            with(findCachedView(R.id.topic_content_layout) as ConstraintLayout) {
                visibleOrGone(visibility)
            }
        }

        private fun setVideoContentVisible(visibility: Boolean) {

            with(findCachedView(R.id.tv_video_content) as TextView) {
                visibleOrGone(visibility)
            }
        }

        private fun setReplyUserVisible(visibility: Boolean) {

            with(findCachedView(R.id.replay_user_tv) as EmojiTextView) {
                visibleOrGone(visibility)
            }
        }

        private fun setVideoIconVisible(visibility: Boolean) {
            with(findCachedView(R.id.icon_video) as IconFontView) {
                visibleOrGone(visibility)
            }
        }

        private fun setVideoTopicLayoutVisible(visibility: Boolean) {
            with(findCachedView(R.id.video_topic_layout) as ConstraintLayout) {
                visibleOrGone(visibility)
            }
        }

        private fun setFollowUserLayoutVisible(visibility: Boolean) {

            with(findCachedView(R.id.follow_user_layout) as ConstraintLayout) {
                visibleOrGone(visibility)
            }
        }

        private fun setEmptyContentVisible(visibility: Boolean) {

            with(findCachedView(R.id.empty_content) as TextView) {
                visibleOrGone(visibility)
            }
        }

        /**
         * Lazily created and kept for the holder's lifetime, keyed by layout view id.
         */
        private var viewCache: SparseArray<View>? = null

        /**
         * Used by every bind step in this holder. Each id is looked up with findViewById once and
         * then served from the cache on later binds of the same holder.
         */
        fun findCachedView(resourceId: Int): View? {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var view: View? = viewCache!![resourceId]
            if (view == null) {
                if (containerView == null) {
                    return null
                } else {
                    view = containerView?.findViewById(resourceId)
                    viewCache!!.put(resourceId, view)
                }
            }
            return view
        }
    }
}
