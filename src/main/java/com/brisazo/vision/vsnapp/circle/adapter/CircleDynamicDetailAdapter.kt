/*
 * Drives a list whose first row is a header card for one circle dynamic, followed by comment rows
 * from BasePointCommentAdapter and child reply rows with their own holder. The host calls
 * setCircleDynamic to store the dynamic and refresh row 0. HeadViewHolder then reads that dynamic
 * in bind to fill in the author, time, spanned text, images, PDF or video, link and rewards. Every
 * tap in the header goes through owner.listener, a DynamicActionListener, and is dropped while it
 * is unset. onDataChanged rebuilds the section headers from commentBaseCount plus commentCount,
 * and HeadViewHolder also updates its held dynamic from LikeDynamicVideoEvent posts on EventBus.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.callback.LetterListener
import com.brisazo.vision.vsnapp.common.comment.adapter.emptyImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.GridImageAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageData
import com.brisazo.vision.vsnapp.common.comment.adapter.ImageDisplayMode
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.square.point.BasePointCommentAdapter
import com.brisazo.vision.vsnapp.square.point.PointCommentReplayAdapter
import com.brisazo.vision.vsnapp.support.MatcherData
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.ConfirmListener
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.RewardGiftLayout
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Overrides the base adapter so that position 0 is a fixed head row, with one base item and one
 * header count.
 */
class CircleDynamicDetailAdapter : BasePointCommentAdapter() {

    /**
     * The setter only stores the value. Every caller uses ?. on it, so clicks made before a
     * listener is set do nothing.
     */
    var listener: DynamicActionListener? = null
        set(value) {
            field = value
        }

    /**
     * Stays null until setCircleDynamic runs; the head holder is bound with whatever value this
     * holds at bind time.
     */
    private var dynamic: CircleDynamic? = null
    /**
     * Chooses the header layout in onDataChanged: null gives a single count header, and non-null
     * adds a current-comment header at key 1 and moves the count to key 2.
     */
    var currentComment: NewComment? = null
    /**
     * Added to the base adapter's commentCount for the header label, so a base of 10 with 3 loaded
     * comments shows 13.
     */
    var commentBaseCount: Int = 0

    /**
     * Stores the dynamic before asking RecyclerView to rebind position 0 with a payload, so the
     * head holder reads the new value when it binds.
     */
    fun setCircleDynamic(circleDynamic: CircleDynamic) {
        dynamic = circleDynamic
        notifyItemChanged(0, "head_all")
    }

    /**
     * Runs after the base adapter has updated its data. The header map is rebuilt on every change,
     * and empty data removes all headers.
     */
    override fun onDataChanged() {
        super.onDataChanged()
        if (!isDataEmpty()) {
            if (currentComment == null) {
                setHeaderData(mutableMapOf(Pair(1, "评论${commentBaseCount + commentCount}")))
            } else {
                setHeaderData(
                    mutableMapOf(
                        Pair(1, "当前评论"),
                        Pair(2, "评论${commentBaseCount + commentCount}")
                    )
                )
            }
        } else {
            clearHeaders()
        }
    }

    /**
     * View type 0 is the head row at position 0, and 1 is a comment whose childFlag is true.
     * getOrNull plus the == true check send missing rows and null flags to the base adapter's
     * types.
     */
    override fun getContentViewType(position: Int, section: Int): Int {
        return if (position == 0) {
            0
        } else {
            val childFlag = data.getOrNull(position)?.childFlag
            return if (childFlag == true) {
                1
            } else {
                super.getContentViewType(position, section)
            }
        }
    }

    /**
     * A constant 1, which the base adapter reads as its base item count.
     */
    override fun getBaseItemCount(): Int {
        return 1
    }

    override fun getHeaderCount(): Int {
        return 1
    }

    /**
     * Dispatches on holder type, not view type. The head gets the stored dynamic, which may be
     * null, and reply holders get the comment, its parentLocalRef and the base commentListener.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, section: Int) {
        if (holder is HeadViewHolder) {
            holder.bind(dynamic)
        } else if (holder is PointCommentReplayAdapter.CommentViewHolder) {
            holder.bind(
                data[position],
                data[position].parentLocalRef,
                commentListener
            )
        } else {
            super.bindContentViewHolder(holder, position, section)
        }
    }

    /**
     * The view types here mirror getContentViewType: 0 inflates the head layout without attaching
     * it to parent, and 1 inflates the child reply layout.
     */
    override fun createContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_circle_dynamic_detail_head, parent, false)
                HeadViewHolder(view, this)
            }
            1 -> {
                val view = parent.inflateLayout(R.layout.item_point_common_replay_child)
                PointCommentReplayAdapter.CommentViewHolder(view)
            }
            else -> {
                super.createContentViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Keeps the base adapter's layout but wraps it in DynamicCommentViewHolder, so top-level
     * comments on this screen get the excellent tag.
     */
    override fun createCommentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(getContentLayoutRes())
        return DynamicCommentViewHolder(view)
    }

    /**
     * Only holders that implement EventSubscriber, which includes HeadViewHolder, are forwarded to
     * here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
    }

    /**
     * Differs from the base comment holder only in switching the excellent tag on.
     */
    class DynamicCommentViewHolder(containerView: View) :
        BasePointCommentAdapter.CommentViewHolder(containerView) {
        override fun isExcellentTagEnabled(): Boolean {
            return true
        }
    }

    /**
     * Holds the adapter as owner so its click handlers can reach owner.listener. The media
     * containers are inflated from ViewStubs the first time they are needed.
     */
    class HeadViewHolder(containerView: View, val owner: CircleDynamicDetailAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer,
        EventSubscriber {
        /**
         * Keeps the constructor's view so that containerView can return it for LayoutContainer.
         */
        private val itemContainer = containerView

        override val containerView: View
            get() = itemContainer


        /**
         * The listeners are attached once, but each reads the holder's dynamic field when tapped,
         * so they always act on the last bound dynamic. A null userId is passed on as an empty
         * string.
         */
        init {
            containerView.findViewById<BigVAvatar>(R.id.avatar).setOnClickListener {
                dynamic?.let {
                    owner.listener?.onAvatarClick(it.userId ?: "")
                }
            }

            // Only cancellation reaches the avatar callback; confirmation has no effect.
            containerView.findViewById<TagUserName>(R.id.tag_user_name_head).listener = (object :
                ConfirmListener {
                override fun onConfirmed() {
                }

                override fun onCancelled() {
                    dynamic?.let {
                        owner.listener?.onAvatarClick(it.userId ?: "")

                    }
                }
            })
            containerView.findViewById<RewardGiftLayout>(R.id.reward_gift_view).throttleClick {
                dynamic?.let {
                    owner.listener?.onRewardClick(it)
                }
            }
            containerView.findViewById<IconFontView>(R.id.tv_jump_link)
                .setOnClickListener {
                    dynamic?.let {
                        owner.listener?.onLinkClick(it)
                    }
                }
        }

        /**
         * Created lazily on the first getView call and filled one id at a time.
         */
        private var viewCache: SparseArray<View?>? = null
        /**
         * These fields stay null until their ViewStub is inflated; inflatePdf and inflateVideo use
         * that null as their "not yet inflated" check.
         */
        private var videoContainer: ViewGroup? = null
        private var videoCover: ImageView? = null
        private var videoDuration: TextView? = null
        private var pdfContainer: ViewGroup? = null

        /**
         * Written by bind and read by the click handlers and onLikeDynamicVideo.
         */
        private var dynamic: CircleDynamic? = null

        /**
         * Renders expression spans at the current text size of tv_content; a null builder becomes
         * empty text.
         */
        private fun formatContent(builder: SpannableStringBuilder?): SpannableStringBuilder {
            val tvContent = fv<TextView>(R.id.tv_content)!!
            return ExpressionSpanner.buildSpannedText(
                itemView.context,
                builder ?: "",
                tvContent.textSize
            )
        }

        /**
         * The display mode follows the list size after padding. For example, one image gives
         * FULL_SCREEN, while four images padded to five give ONE_TO_ONE.
         */
        private fun buildImageAdapter(images: List<ImageData>): GridImageAdapter {
            return GridImageAdapter().apply {
                displayMode = when (images.size) {
                    0, 1 -> ImageDisplayMode.FULL_SCREEN
                    else -> ImageDisplayMode.ONE_TO_ONE
                }
                imageClickListener = { adapterImages, index ->
                    owner.listener?.onImageClick(
                        adapterImages,
                        index
                    )
                }
            }
        }

        // With four images, an empty cell at index 2 keeps two images per row in the three-column grid
        private fun insertPlaceholder(images: List<ImageData>): List<ImageData> {
            // For example, [a, b, c, d] becomes [a, b, empty, c, d], which lays out as a, b, empty
            // in the first row and c, d in the second.
            return if (images.size == 4) {
                images.toMutableList().apply { add(2, emptyImageData()) }
            } else {
                images
            }
        }

        /**
         * Each item keeps its index from the source list. A missing URL becomes an empty string, a
         * missing size becomes 0, and null content gives an empty list.
         */
        private fun CircleDynamic.toImageItems(): List<ImageData> {
            return content?.multiImages?.mapIndexed { index, image ->
                ImageData(
                    index,
                    image.url ?: "",
                    image.originUrl ?: "",
                    image.imageWidth ?: 0,
                    image.imageHeight ?: 0,
                    visible = true
                )
            } ?: emptyList()
        }

        private fun hidePics() {
            fv<FixedRecyclerView>(R.id.rv_pics)?.hide()
        }

        /**
         * Does nothing before the PDF stub has been inflated, because pdfContainer is still null.
         */
        private fun hidePdf() {
            pdfContainer?.hide()
        }

        private fun hideVideo() {
            videoContainer?.hide()
        }

        /**
         * A ViewStub can be inflated only once, so the early return stops a second bind from
         * inflating it again. The click handler reads the current dynamic when tapped.
         */
        private fun inflatePdf() {
            if (pdfContainer != null) return
            (containerView.findViewById<ViewStub>(R.id.cl_pdf).inflate() as ViewGroup).also { view ->
                pdfContainer = view
                view.throttleClick {
                    dynamic?.let {
                        owner.listener?.onPdfClick(it)
                    }
                }
            }
        }

        /**
         * Caches the cover and duration views for bindVideo. On a tap, the video is looked up from
         * the current dynamic, and nothing happens if it has none.
         */
        private fun inflateVideo() {
            if (videoContainer != null) return
            (containerView.findViewById<ViewStub>(R.id.cl_video).inflate() as ViewGroup).also { view ->
                videoContainer = view
                videoCover = view.findViewById<ImageView>(R.id.iv_video_img)
                videoDuration = view.findViewById<TextView>(R.id.tv_video_duration)
                view.throttleClick {
                    dynamic?.let {
                        it.content?.video?.let { video ->
                            owner.listener?.onVideoClick(video)
                        }
                    }
                }
            }
        }

        /**
         * Each branch shows one media kind and hides the other two. Any other contentType,
         * including null, changes no views, so whatever the previous bind showed stays.
         */
        private fun bindContentType(dynamic: CircleDynamic) {
            when (dynamic.contentType) {
                "announce", "text" -> {
                    hidePdf()
                    hideVideo()
                    bindImages(dynamic)
                }
                "pdf" -> {
                    bindPdf(dynamic)
                    hideVideo()
                    hidePics()
                }
                "video" -> {
                    bindVideo(dynamic)
                    hidePdf()
                    hidePics()
                }
            }
        }

        /**
         * A new adapter is built on every bind. Data is assigned after setAdapter, and the span
         * count is 3 only when the padded list has more than one item: 1 image gives a span of 1,
         * 2 images give 3.
         */
        private fun bindImages(dynamic: CircleDynamic) {
            if (dynamic.content?.multiImages.isNullOrEmpty()) {
                hidePics()
            } else {
                fv<FixedRecyclerView>(R.id.rv_pics)?.run {
                    show()
                    val images = insertPlaceholder(dynamic.toImageItems())
                    val spanCount = if (images.size > 1) 3 else 1
                    var adapter = buildImageAdapter(images)
                    layoutManager = GridLayoutManager(context, spanCount)
                    setAdapter(adapter)
                    adapter.data = images
                }
            }
        }

        /**
         * A null contentType returns before any view is touched. Video dynamics show the video
         * title, and the other known types show the content text.
         */
        private fun bindText(dynamic: CircleDynamic) {
            when (dynamic.contentType ?: return) {
                "text", "announce" -> {
                    val text = dynamic.content?.text?.trim()
                    applyText(dynamic, text)
                }
                "video" -> {
                    val text = dynamic.content?.video?.title?.trim()
                    applyText(dynamic, text)
                }
                "pdf" -> {
                    val text = dynamic.content?.text?.trim()
                    applyText(dynamic, text)
                }
                else -> Unit
            }
        }

        /**
         * The spanned result is cached on dynamic.contentBuilder. Once it is set, the text
         * argument is not used again and the cached spans are shown as they are.
         */
        private fun applyText(dynamic: CircleDynamic, text: String?) {
            if (text.isNullOrEmpty()) {
                fv<TextView>(R.id.tv_content)?.visibility = View.GONE
            } else {
                fv<TextView>(R.id.tv_content)?.visibility = View.VISIBLE
                val contentBuilder = dynamic.contentBuilder ?: let {
                    // The leading space is added under the same isHomework check that later adds
                    // the homework icon.
                    var text = if (dynamic.isHomework == true) " $text" else text
                    // The first value of the pair becomes the text that mentions are built from,
                    // and the second holds the matches that applyStockSpans turns into clickable
                    // stock spans.
                    val (stockName, stockInfo) = SpanTextBuilder.parseStockTags(
                        text,
                        dynamic.content?.stocks
                    )

                    // The order is: parse stock tags, build mention spans from the parsed text,
                    // add stock spans, add the homework icon if needed, then cache the result.
                    SpanTextBuilder.buildMentionText(
                        stockName as String,
                        dynamic.content?.at,
                        object : LetterListener {
                            override fun onLetterSelected(userId: String) {
                                owner.listener?.onAtUserClick(userId)
                            }
                        }).run {
                        SpanTextBuilder.applyStockSpans(this, stockInfo as List<MatcherData>) {
                            owner.listener?.onStockClick(
                                it
                            )
                        }
                        if (dynamic.isHomework == true) {
                            SpanTextBuilder.addHomeworkIcon(this)
                        }
                        dynamic.contentBuilder = this
                        this
                    }
                }
                // LinkMovementMethod is what lets the clickable mention and stock spans react to
                // taps.
                fv<TextView>(R.id.tv_content)?.movementMethod = LinkMovementMethod.getInstance()
                fv<TextView>(R.id.tv_content)?.text = formatContent(contentBuilder)
            }
        }

        /**
         * Inflates the stub before anything else, so that show and the tv_pdf_name lookup find the
         * inflated views.
         */
        private fun bindPdf(dynamic: CircleDynamic) {
            inflatePdf()
            pdfContainer?.show()
            fv<TextView>(R.id.tv_pdf_name)?.text = dynamic.linkTitle ?: ""
        }

        /**
         * A missing duration is formatted as 0. videoCover is set by inflateVideo, which runs
         * first on this path.
         */
        private fun bindVideo(dynamic: CircleDynamic) {
            inflateVideo()
            val videoDuration = dynamic.content?.video?.duration ?: 0
            videoDuration.let {
                this.videoDuration?.text = TimeFormatter.formatDuration(it)
            }
            loadExpressionImage(
                dynamic.content?.video?.image ?: "",
                dynamic.content?.video?.play?.width,
                dynamic.content?.video?.play?.height,
                videoCover!!,
                200f,
                109f,
                109f
            )
        }


        /**
         * A null or blank urlTitle hides the link view; otherwise the icon-font glyph is put in
         * front of the title text.
         */
        private fun bindLink(dynamic: CircleDynamic) {
            if (dynamic.urlTitle.isNullOrBlank()) {
                fv<IconFontView>(R.id.tv_jump_link)?.hide()
            } else {
                fv<IconFontView>(R.id.tv_jump_link)?.show()
                val icon = containerView.resources.getString(R.string.icon_link)
                fv<IconFontView>(R.id.tv_jump_link)?.text = "$icon${dynamic.urlTitle}"
            }
        }

        /**
         * A null cache entry counts as a miss, so an id whose view was not found is looked up
         * again on the next call.
         */
        private fun getView(id: Int): View? {
            val cache = viewCache ?: SparseArray<View?>().also { viewCache = it }
            return cache[id] ?: containerView.findViewById<View>(id).also { cache.put(id, it) }
        }


        /**
         * Casts the cached view to the requested type and returns null when no view has that id.
         */
        private fun <T> fv(id: Int): T? {
            return getView(id) as? T?
        }

        /**
         * The dynamic is stored before any binding so the click handlers follow it, and a null
         * dynamic leaves the views as they were. An empty createdAt shows the current time;
         * otherwise it is parsed and converted to the Asia/Shanghai zone before formatting.
         */
        fun bind(dynamic: CircleDynamic?) {
            this.dynamic = dynamic
            dynamic?.run {
                fv<BigVAvatar>(R.id.avatar)?.bindUrl(avatar, dynamic.vipType, false)

                fv<TagUserName>(R.id.tag_user_name_head)?.setCircleDynamicDetailHead(dynamic)

                val time = if (this.createdAt.isNullOrEmpty()) {
                    DateTime.now()
                } else {
                    DateTime.parse(this.createdAt).withZone(
                        DateTimeZone.forID("Asia/Shanghai")
                    )
                }
                fv<TextView>(R.id.tv_time)?.text = time.formatTimeForApp()

                bindText(this)

                bindContentType(this)

                bindLink(this)
                fv<RewardGiftLayout>(R.id.reward_gift_view)?.updateRewards(
                    this.allowReward,
                    this.rewardUsers
                )
                // Sends the tracking event on every bind of a dynamic that allows rewards, not
                // just the first.
                if (dynamic.allowReward == true) {
                    SensorsCommentEvents.viewpointDetailEvent(
                        dynamic = this
                    ).track()
                }
            }
        }

        /**
         * Runs on the main thread. If the context is not an Activity or has been destroyed, the
         * holder unregisters itself and stops. Otherwise, only a matching video id updates the
         * liked state and count of the held dynamic; no views are changed.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLikeDynamicVideo(event: LikeDynamicVideoEvent) {
            val activity = itemView.context as? Activity
            if (activity == null || activity.isDestroyed) {
                EventBus.getDefault().unregister(this)
                return
            }
            if (dynamic?.content?.video?.id == event.videoId) {
                dynamic?.isLiked = event.isDigged
                dynamic?.likeCount = event.likeCount
            }
        }
    }


    class RuleViewHolder protected constructor() : RecyclerView.ViewHolder(null!!),
        LayoutContainer {

        private lateinit var rootView: View

        override val containerView: View
            get() = rootView

    }

    /**
     * Implemented by the host screen; every callback comes from a tap inside HeadViewHolder.
     */
    interface DynamicActionListener {
        /**
         * Receives the list and index exactly as GridImageAdapter passes them.
         */
        fun onImageClick(images: List<String>?, index: Int)

        fun onVideoClick(video: ShortVideo)

        fun onPdfClick(dynamic: CircleDynamic)

        /**
         * authorId is an empty string when the dynamic has no userId.
         */
        fun onAvatarClick(authorId: String)

        /**
         * Fired from the stock spans that applyText adds.
         */
        fun onStockClick(stock: VisionStock)

        /**
         * 打赏事件
         */
        fun onRewardClick(dynamic: CircleDynamic)

        /**
         * Reachable only while the link view is shown, which means urlTitle is not blank.
         */
        fun onLinkClick(dynamic: CircleDynamic)

        /**
         * Fired from the mention spans that buildMentionText creates.
         */
        fun onAtUserClick(userId: String)
    }

}
