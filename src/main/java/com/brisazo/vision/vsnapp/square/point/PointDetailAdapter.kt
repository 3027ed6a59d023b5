/*
 * Drives the point detail list. Position 0 is the point itself, drawn by PointDetailViewHolder
 * with banners, a reward area and a more-actions dialog. Later positions are comments: child
 * replies use a reply layout, and the rest fall back to the base adapter. Each data change
 * recomputes the sticky section titles, placing 热门评论 at the first comment and 全部评论 after
 * totalCount entries. Inside the holder, bindBanners stores the comment and banner index that
 * refreshBanner reads later, so banner reports only start once a comment with banners has been
 * bound.
 */
package com.brisazo.vision.vsnapp.square.point

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.GridImageAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageDisplayMode
import com.brisazo.vision.vsnapp.common.data.ContentType
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.widget.ContentReportData
import com.brisazo.vision.vsnapp.support.widget.RewardGiftLayout
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicator
import com.belromex.expression.keyboard2.ExpressionSpanner
import com.belromex.loopviewpager.LoopViewPager

/**
 * 观点详情适配器
 *
 * 继承 BasePointCommentAdapter，处理详情特有的 Header（BannerItem + 热门评论/全部评论 Sticky）
 */
class PointDetailAdapter : BasePointCommentAdapter() {


    /**
     * Every instance reserves the base adapter's footer slot.
     */
    init {
        // 启用 Footer
        hasFooter = true
    }

    /**
     * 获取最后一条一级评论的ID
     */
    fun getLastRootCommentId(): String? {
        // Child replies sit between root comments, so this scans from the end for the last entry
        // whose childFlag is false. It returns null when no such entry exists or when that entry's
        // id is null.
        val lastComment = data.findLast { !it.childFlag }
        return lastComment?.id?.toString()
    }

    /**
     * 替换Header数据
     * @param newData 新的 Header 数据
     */
    fun replaceHeader(newData: NewComment) {
        // Precondition: data must already hold the header entry, because index 0 is overwritten
        // rather than inserted.
        data[0] = newData
        // Sticky titles are recomputed before the full refresh, so rows rebind against the new
        // title positions.
        onDataChanged()
        notifyDataSetChanged()
    }

    /**
     * 数据变化后重新计算 Sticky 位置
     */
    override fun onDataChanged() {
        super.onDataChanged()
        // With no data, every section title is removed.
        if (isDataEmpty()) {
            clearHeaders()
        } else {
            // Example: getHeaderCount() is 1 and totalCount is 3, so 热门评论 sits at position 1 and
            // 全部评论 at position 4, right after the three hot entries.
            if (totalCount > 0) {
                setHeaderData(
                    mutableMapOf(
                        getHeaderCount() to "热门评论",
                        getHeaderCount() + totalCount to "全部评论"
                    )
                )
            } else {
                // With no hot section, 全部评论 starts directly after the header, at position 1.
                setHeaderData(mutableMapOf(getHeaderCount() to "全部评论"))
            }
        }
    }

    override fun getContentViewType(position: Int, headerIndex: Int): Int {
        // Position 0 is always the point body. The values 1000 and 1002 are this adapter's own
        // view types and must match the cases in createContentViewHolder.
        return if (position == 0) {
            // BannerItem (Header 内容)
            1000
        } else {
            val item = data.getOrNull(position)
            // getOrNull turns an out-of-range position into null, which then falls through to the
            // base view type instead of throwing.
            if (item?.childFlag == true) {
                // 二级评论
                1002
            } else {
                super.getContentViewType(position, headerIndex)
            }
        }
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, headerIndex: Int) {
        when (viewHolder) {
            is PointDetailViewHolder -> {
                // headerIndex selects the sticky title for this row, and hasHeader tells the
                // holder whether a title begins exactly at this position.
                val title = findHeaderAt(headerIndex)
                val hasHeader = getHeader(position) != null
                viewHolder.bind(data[position], position, title, hasHeader, commentListener)
            }

            is PointCommentReplayAdapter.CommentViewHolder -> {
                // A reply is bound together with its parentLocalRef value and the shared comment
                // listener.
                viewHolder.bind(data[position], data[position].parentLocalRef, commentListener)
            }

            else -> super.bindContentViewHolder(viewHolder, position, headerIndex)
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1000 -> {
                val itemView = parent.inflateLayout(R.layout.item_point_detail)
                PointDetailViewHolder(itemView)
            }

            1002 -> {
                val itemView = parent.inflateLayout(R.layout.item_point_common_replay_child)
                PointCommentReplayAdapter.CommentViewHolder(itemView)
            }

            else -> super.createContentViewHolder(parent, viewType)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? PointViewHolder)?.apply {
            // The holder keeps a reference to this adapter only while attached; detaching sets it
            // back to null.
            adapter = this@PointDetailAdapter
            onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? PointViewHolder)?.apply {
            adapter = null
            onPageShown()
        }
        // 停止 BannerView 的定时器
        (holder as? PointDetailViewHolder)?.bannerAdapter?.stopAutoScroll()
    }

    /**
     * There is exactly one header slot, the point body, which shifts every sticky title position
     * by one.
     */
    override fun getHeaderCount(): Int = 1

    override fun getBaseItemCount(): Int = 1

    override fun getEmptyLayoutRes(): Int = R.layout.item_point_empty

    /**
     * 观点详情的 ViewHolder
     */
    class PointDetailViewHolder(containerView: View) : PointViewHolder(containerView, PageData((PageType.POINT_DETAIL), "观点详情页")) {
        // Banner 相关变量
        private var bannerIndex = 0
        /**
         * Stores the comment last bound with banners; refreshBanner reads it. It keeps its old
         * value when a later comment has no banners.
         */
        private var currentComment: NewComment? = null
        /**
         * Built once per holder on the vp_banner pager and reused across binds; detaching the
         * holder stops its auto-scroll.
         */
        val bannerAdapter = BannerViewAdapter(itemView.findViewById(R.id.vp_banner), BannerViewAdapter.typeHome)

        /**
         * Without stocks, the text is wrapped as-is. Otherwise SpanTextBuilder adds stock spans,
         * and each stock click records lastClickTime before forwarding to onStockClick.
         */
        private fun buildStockText(content: String, stocks: Map<String, VisionStock>?): SpannableStringBuilder {
            return if (stocks.isNullOrEmpty()) {
                SpannableStringBuilder(content)
            } else {
                SpanTextBuilder.buildStockText(content, stocks) { stock ->
                    lastClickTime = System.currentTimeMillis()
                    actionListener?.onStockClick(stock)
                }
            }
        }

        /**
         * The detail page always allows the selected-flag icon in bindCommentText.
         */
        override fun canShowSelected(): Boolean = true
        fun isFullWidthTag(): Boolean = true

        /**
         * 绑定 Banner
         */
        private fun bindBanners(comment: NewComment) {
            // A null or empty pointBanners hides the banner frame and skips the rest of the setup.
            val hasBanners = !comment.pointBanners.isNullOrEmpty()
            constraintSet.setVisibility(R.id.fl_live_banner, if (hasBanners) View.VISIBLE else View.GONE)

            if (hasBanners) {
                // The ad container is hidden whenever banners are shown.
                itemView.findViewById<FrameLayout>(R.id.fl_kj_ad_container)?.hide()

                currentComment = comment
                val item = comment.pointBanners!![bannerIndex]
                // The adapter, click listener, page listener and indicator are all wired before
                // the data list is set at the end of this block.
                itemView.findViewById<LoopViewPager>(R.id.vp_banner).adapter = bannerAdapter
                bannerAdapter.setOnBannerClickListener { banner, _ ->
                    actionListener?.onLiveBannerShow(comment, banner)
                }
                // Reports the banner at bannerIndex through onLiveBannerClick right away, before
                // any swipe happens.
                refreshBanner()
                itemView.findViewById<LoopViewPager>(R.id.vp_banner)?.setOnBannerPageChangeListener(object : LoopViewPager.OnBannerPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Each newly selected page updates bannerIndex and reports that banner again
                    // via refreshBanner.
                    override fun onPageSelected(position: Int) {
                        bannerIndex = position
                        refreshBanner()
                    }
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // The indicator follows the same pager and is shown only when there are more than
                // one banner.
                itemView.findViewById<CirclePageIndicator>(R.id.circle_indicator).setViewPager(itemView.findViewById<LoopViewPager>(R.id.vp_banner))
                bannerAdapter.setDataList(comment.pointBanners!!)
                itemView.findViewById<CirclePageIndicator>(R.id.circle_indicator)
                    .setVisible((comment.pointBanners?.size?:0) > 1)
            }
        }

        /**
         * 刷新 Banner
         */
        fun refreshBanner() {
            // Does nothing until a listener is present and bindBanners has stored a comment; a
            // null banner list also skips the report.
            val listener = actionListener ?: return
            val comment = currentComment ?: return
            comment.pointBanners?.get(bannerIndex)?.let { item ->
                listener.onLiveBannerClick(comment, item)
            }
        }

        fun isCompactLayout(): Boolean = true

        /**
         * 详情页特殊：绑定文字内容（有 spanText 缓存优化 + selectedFlag）
         */
        override fun bindCommentText(tvContent: TextView, comment: NewComment, listener: CommentActionListener?) {
            // Missing or blank text hides the content view.
            if (comment.content?.text.isNullOrBlank()) {
                constraintSet.setVisibility(tvContent.id, View.GONE)
            } else {
                // 详情页：有 spanText 缓存优化
                var builtContent: SpannableStringBuilder? = null
                // Reuses the span cached by an earlier bind, which skips rebuilding the stock,
                // mention and emoji spans.
                if (comment.content?.spanText != null) {
                    tvContent.text = comment.content?.spanText
                } else {
                    // Trims the text, then collapses any whitespace run that contains a blank line
                    // into exactly one empty line; for example "a\n\n\n\nb" becomes "a\n\nb".
                    var content = comment.content?.text?.trim()?.replace(Regex("\\s*\n\\s*\n"), "\n\n") ?: ""
                    // recommendTag
                    val needRecommendTag = isRecommendEnabled() && comment.isRecommend == true
                    // selectedFlag
                    val needSelectedFlag = canShowSelected() && comment.isSelected == true

                    // recommendTag 前加一个空格（给图标留空间）
                    if (needRecommendTag) {
                        // Each flag adds one leading space for its icon, so with both flags the
                        // text starts with two spaces.
                        content = " $content"
                    }
                    // selectedFlag 再前加一个空格
                    if (needSelectedFlag) {
                        content = " $content"
                    }

                    // 构建带个股的文字
                    builtContent = buildStockText(content, comment.stocks)

                    // 添加@提及
                    SpanTextBuilder.applyCommentMentions(
                        builtContent, comment.content?.at, listener
                    ) { lastClickTime = System.currentTimeMillis() }
                    // The flags take the first one or two characters: the recommend icon is at
                    // index 0, and the selected icon spans 0..1 when alone or 1..2 when it follows
                    // the recommend icon.
                    val start = 0

                    // 添加 recommendTag 图标
                    if (needRecommendTag) {
                        // Called without a range; it relies on the leading space added for the
                        // recommend tag.
                        SpanTextBuilder.addStarFlagIcon(builtContent)
                    }
                    // 添加 selectedFlag 图标
                    if (needSelectedFlag) {
                        // recommendTag 占用第一个字符时，selectedFlag 图标后移一位
                        val selectedStart = start + (if (needRecommendTag) 1 else 0)
                        SpanTextBuilder.addLabelSelectedIcon(builtContent, selectedStart, selectedStart + 1)
                    }

                    // 处理表情符号并设置到 TextView
                    val textSize = tvContent.textSize
                    // Emoji are sized from the view's current text size in pixels, using the
                    // application context.
                    val spannedText = ExpressionSpanner.buildSpannedText(
                        VisionApplication.getInstance().applicationContext, builtContent, textSize
                    )
                    tvContent.text = spannedText
                    // A copy of the result is cached on the comment, so later binds take the fast
                    // path above. Changes to flags or stocks after this point are not shown while
                    // spanText stays set.
                    comment.content?.spanText = SpannableStringBuilder(spannedText)
                }
                // Set on both paths so stock and mention spans stay clickable.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                // 显示文字
                constraintSet.setVisibility(tvContent.id, View.VISIBLE)
            }
        }

        override fun buildGridAdapter(images: List<ImageData>): GridImageAdapter {
            return GridImageAdapter().apply {
                // Zero or one image uses FULL_SCREEN mode; two or more use ONE_TO_ONE.
                displayMode = if (images.size <= 1) ImageDisplayMode.FULL_SCREEN else ImageDisplayMode.ONE_TO_ONE
                // Image clicks forward the adapter's image list, the clicked index and the
                // holder's current comment.
                imageClickListener = { adapterImages, index ->
                    actionListener?.imageClick(adapterImages, index, comment)
                }
            }
        }

        override fun onBindExtra(comment: NewComment) {
            super.onBindExtra(comment)

            // 绑定阅读计数
            itemView.findViewById<TextView>(R.id.tv_point_read_count)?.text = "${comment.readCount.formatCountCapped()}阅读"

            // 绑定 Banner
            bindBanners(comment)
            // 绑定打赏
            if (comment.allowReward == true) {
                // The reward area shows only when allowReward is true; null counts as not allowed.
                constraintSet.setVisibility(com.brisazo.vision.vsnapp.R.id.reward_gift_view, View.VISIBLE)
                itemView.findViewById<RewardGiftLayout>(R.id.reward_gift_view)?.updateRewards(comment.allowReward, comment.rewardUsers)
                // Fires the viewpoint detail tracking event each time a rewardable point binds.
                loadRewardData(comment)
            } else {
                constraintSet.setVisibility(com.brisazo.vision.vsnapp.R.id.reward_gift_view, View.GONE)
            }
            // The listener is replaced on every bind, and the dialog reads the holder's comment at
            // click time.
            itemView.findViewById<IconFontView>(R.id.ifv_more).setThrottledClickListener {
                showActionDialog()
            }
        }

        /**
         * 显示操作弹窗
         */
        private fun showActionDialog() {
            // Needs a hosting activity and a bound comment; otherwise no dialog opens.
            val activity = itemView.findActivity() ?: return
            val comment = comment ?: return
            val commentId = comment.id

            // 来源固定为"观点详情页"
            DialogHelper.showProduct(
                activity,
                "观点详情页",
                ContentReportData(
                    ContentType.POINT,
                    commentId.toString(),
                    comment.publishDateTime
                )
            )
        }

        override fun bindClickListeners() {
            super.bindClickListeners()
            // Tapping the reward area calls onCommentReport with the bound comment, and does
            // nothing while no comment is bound.
            itemView.findViewById<RewardGiftLayout>(R.id.reward_gift_view)?.setThrottledClickListener {
                comment?.let { actionListener?.onCommentReport(it) }
            }
        }

        private fun loadRewardData(comment: NewComment) {
            SensorsCommentEvents.viewpointDetailEvent(comment).track()
        }
    }
}
