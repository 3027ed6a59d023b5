/*
 * Shows one recommended-viewpoint module in a RecyclerView. setPointModule flattens a PointModule
 * into an optional title header, the comment items and an optional footer; getItemViewType and
 * onCreateViewHolder then map each entry to a header, footer or HotTopicPointViewHolder. The
 * adapter also acts as the listener for its cards and footer, turning clicks into navigation
 * (author home, stock and quote pages, point detail, topic detail, image viewer, web page) and
 * into analytics events, most of which are filled from the shared trackParams. A
 * RecyclerItemDetectListener is built on the first attach from the screen band between the top
 * bars and the bottom tab bar. It reports visible items after the next layout and is released in
 * unregisterAttachListener.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AuthorList
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ModuleFoot
import com.brisazo.data.main.SearchHead
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.PointModule
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.ShareHelper
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.RecyclerItemDetectListener
import com.brisazo.vision.vsnapp.common.videoList.adater.HomePointViewHolder
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoItemListener
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.helper.handleCommentClick
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.domain.DomainManager

/**
 * The adapter is its own listener for cards (VideoItemListener, CommentActionListener) and for the
 * footer (ModuleFootListener), so every handler below resolves the host screen through the
 * attached RecyclerView.
 */
class HotTopicPointAdapter :
    AttachStateRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    VideoItemListener,
    CommentActionListener,
    ModuleFootListener {
    /**
     * Holds header, comment and footer entries in display order; getItemViewType tells them apart
     * by runtime type.
     */
    private val items = mutableListOf<Any>()
    /**
     * The header and footer values are stored in the SearchHead and ModuleFoot items themselves
     * and read back by getItemViewType, so they must match the checks in onCreateViewHolder.
     */
    private val headerViewType = 1000
    private val footerViewType = 2000
    private val pointViewType = 3000

    var trackParams: HomeTrackParams = HomeTrackParams()
    /**
     * This is the home package's CommentActionListener, not the imported one this class
     * implements; it is cleared in unregisterAttachListener.
     */
    var callback: com.brisazo.vision.vsnapp.home.adapter.CommentActionListener? = null
    /**
     * Created lazily on the first attach and kept across reattachments until
     * unregisterAttachListener sets it back to null.
     */
    private var detectListener: RecyclerItemDetectListener? = null
    /**
     * One-shot hook: after the RecyclerView's next layout it reports the items that are visible,
     * then removes itself.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int,
            right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
            oldRight: Int, oldBottom: Int
        ) {
            // Layout callbacks from any other view are ignored, so only the attached RecyclerView
            // triggers the report.
            if (v != null && v == getRecyclerView()) {
                // Removing first means later layouts do not report again until
                // onAttachedToRecyclerView re-adds the listener.
                v.removeOnLayoutChangeListener(this)
                detectListener?.notifyVisibleItems()
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The visible band is computed only once; after unregisterAttachListener it is rebuilt on
        // the next attach.
        if (detectListener == null) {
            val context = recyclerView.context
            // Visible area lies between the top tab bar (plus status bar) and the bottom tab bar.
            val topHeight = context.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height) +
                StatusBarHelper.getStatusBarHeight(context)
            val bottomHeight = context.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
            // On API 17 and up getRealMetrics gives the full display height; older devices fall
            // back to the resources' display height.
            val screenHeight =
                if (Build.VERSION.SDK_INT >= 17) {
                    val displayMetrics = DisplayMetrics()
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.defaultDisplay.getRealMetrics(displayMetrics)
                    displayMetrics.heightPixels
                } else {
                    context.resources.displayMetrics.heightPixels
                }
            // For example, a 180px top (tab bar plus status bar), a 2400px screen and a 150px
            // bottom tab bar give a detection band from 180 to 2250.
            detectListener = RecyclerItemDetectListener(recyclerView, topHeight, screenHeight - bottomHeight)
        }
        // Re-added on every attach because the listener removes itself after one layout.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        detectListener?.attach(recyclerView)
    }

    /**
     * Each track helper returns early through the safe call when the builder returns null, so
     * nothing is sent; otherwise it adds the comment title and shared params before track3.
     */
    private fun trackPointComment(point: NewComment) {
        EventTracker.buildCommentLikeEvent(point, getPageTitleText())?.apply {
            fillCommentTitle(point, this)
            applyTrackParams(this)
            track3()
        }
    }

    private fun trackPointLike(point: NewComment) {
        EventTracker.buildCommentForwardEvent(getPageTitleText(), point)?.apply {
            applyTrackParams(this)
            track3()
        }
    }

    private fun trackPointShare(point: NewComment) {
        SensorsCommentEvents.viewpointClickEvent(getPageTitleText(), point)?.apply {
            fillCommentTitle(point, this)
            applyTrackParams(this)
            track3()
        }
    }

    private fun trackPointReply(point: NewComment) {
        EventTracker.buildCommentPullOutEvent(getPageTitleText(), point)?.apply {
            fillCommentTitle(point, this)
            applyTrackParams(this)
            track3()
        }
    }

    /**
     * Adds the home tracking params, the category, the component title and a fixed component type.
     * It returns the same builder, so null in gives null out.
     */
    private fun applyTrackParams(eventBuilder: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        eventBuilder?.apply {
            EventTracker.applyHomeTrackParams(this, trackParams)
            put("category", trackParams.category)
            put("componenttitle", trackParams.componentTitle())
            put("componenttype", "推荐观点")
        }
        return eventBuilder
    }

    /**
     * Records a follow or unfollow with the media label passed to the builder, the comment id, the
     * comment title and the shared params.
     */
    private fun trackAuthorFollow(
        author: RoomAuthor,
        targetFollow: Boolean,
        point: NewComment
    ) {
        EventTracker.buildFollowAuthorEvent(getPageTitleText(), author, targetFollow, null, null, media = "播主")?.apply {
            put("commentid", point.id)
            fillCommentTitle(point, this)
            applyTrackParams(this)
            track3()
        }
    }

    private fun clearItems() {
        items.clear()
    }

    /**
     * Rebuilds the list from scratch. For example, a title, three comments and showMore with text
     * give five entries: header, three comments, footer. Without a title there are four.
     */
    fun setPointModule(data: PointModule) {
        val modules = data.datas
        clearItems()

        // A null or empty module still notifies, so the list shows as empty instead of keeping the
        // old entries.
        if (modules.isNullOrEmpty()) {
            notifyDataSetChanged()
            return
        }
        // Stored before tracking so every later event reports this module's title through
        // componentTitle().
        trackParams.componentTitle = data.title
        // After the early return, modules is non-empty here, so the header depends only on a
        // non-blank title.
        val hasPoint = modules.isNotEmpty()
        val hasTitle = data.title != null && data.title!!.isNotBlank()
        if (hasPoint && hasTitle) {
            items.add(SearchHead(headerViewType, data.title ?: ""))
        }
        items.addAll(modules)
        // The footer needs showMore plus non-blank text; its jumpUrl is carried in the ModuleFoot.
        if (data.showMore && modules.isNotEmpty() && !data.showMoreText.isNullOrBlank()) {
            items.add(ModuleFoot(footerViewType, data.showMoreText ?: "", data.jumpUrl))
        }
        notifyDataSetChanged()
    }

    /**
     * Null when the adapter is detached or the RecyclerView's context is not a FragmentActivity;
     * every click handler that uses it then does nothing.
     */
    private fun getFragmentActivity(): FragmentActivity? {
        return getRecyclerView()?.context as? FragmentActivity
    }

    /**
     * Null page titles become an empty string, so events always get a title value.
     */
    private fun getPageTitleText(): String {
        return trackParams.pageTitle ?: ""
    }

    /**
     * Each branch binds only when the holder and the item type agree, so a mismatched pair is left
     * unbound rather than failing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val module = items[position]
        if (holder is CombinationModuleFooter && module is ModuleFoot) {
            // The footer's listener is set on every bind, which routes its clicks to onMoreClick
            // and onRefresh here.
            holder.setListener(this)
            holder.bindData(module)
        }
        if (holder is HomePointViewHolder && module is NewComment) {
            holder.bind(module, position, "", false, this)
        }
        if (holder is CombinationModuleHeader) {
            if (module is SearchHead) {
                holder.bindData(module)
            }
        }
    }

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
     * Comments always map to pointViewType, while the header and footer return the type stored in
     * them.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isNotEmpty()) {
            val base = items[position]
            return when (base) {
                is SearchHead -> base.itemViewType
                is NewComment -> pointViewType
                is ModuleFoot -> base.itemViewType
                else -> super.getItemViewType(position)
            }
        } else {
            // Any other item uses the superclass type, which onCreateViewHolder accepts only if it
            // matches one of the three constants.
            return super.getItemViewType(position)
        }
    }

    /**
     * Point cards are configured once at creation. HotTopicPointViewHolder.onBindExtra reads these
     * flags on each bind, so false hides the author views and the footer row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == pointViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_point_info_flow_home, parent, false)
            val holder = HotTopicPointViewHolder(view, this)
            holder.setSelectionState(false)
            holder.commentVisible = true
            holder.authorVisible = false
            holder.statusVisible = true
            holder.actionsVisible = true
            holder.footerVisible = false
            holder
        } else if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_topic_combination_foot, parent, false)
            CombinationModuleFooter(view)
        } else if (viewType == headerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_topic_combination_head, parent, false)
            CombinationModuleHeader(view)
        } else {
            // Any view type other than the three constants fails fast here.
            throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears the callback and detaches the detector. Setting it to null makes the next attach
     * build a fresh one with current measurements.
     */
    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        callback = null
        detectListener?.detach()
        detectListener = null
    }

    /**
     * Delegates to the detector; it has no effect before the first attach or after
     * unregisterAttachListener.
     */
    fun dismissDetect() {
        detectListener?.findScrollView()
    }

    override fun onAuthorClick(anchor: RoomAuthor, media: String) {
        // currently not implemented
    }

    /**
     * Opens the author's home with the user id, which may be null when the comment has no user.
     */
    override fun onAvatarClick(comment: NewComment) {
        getFragmentActivity()?.let { activity ->
            openAnchorHome(activity, comment.user?.userId)
        }
    }

    /**
     * Navigates first and then sends the stock click event, without the shared track params.
     */
    override fun onStockClick(stock: VisionStock) {
        getFragmentActivity()?.let { activity ->
            VisionNavigator.navigateToVisionStock(activity, stock)
            SensorsCommentEvents.stockClickEvent(getPageTitleText(), stock).track3()
        }
    }

    override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
        EventTracker.buildMoreClickEvent(getPageTitleText(), comment)?.apply {
            fillCommentTitle(comment, this)
            applyTrackParams(this)
            track3()
        }
    }

    override fun onCommentDelete(comment: NewComment) {
        // currently not implemented
    }

    /**
     * Only runs when the comment has a user. The callback is told first, then a follow event is
     * recorded whose target is the opposite of the user's current follow state.
     */
    override fun onCommentItemClick(comment: NewComment, index: Int) {
        comment.user?.apply {
            callback?.onCommentItemClick(comment, index)
            val author = RoomAuthor(this)
            trackAuthorFollow(author, !author.isFollowed, comment)
        }
    }

    /**
     * Hands the expand state to handleCommentClick and records the same spread flag in the event.
     */
    override fun onCommentExpandChanged(comment: NewComment, spread: Boolean) {
        getFragmentActivity()?.let { activity ->
            handleCommentClick(activity, comment, spread)
            SensorsCommentEvents.subscribeOrCardEvent(getPageTitleText(), comment, spread).track3()
        }
    }

    /**
     * Sends two events: a shown event with the comment title, and a second one without the title.
     */
    override fun onCommentAdded(comment: NewComment) {
        EventTracker.trackCommentShown(getPageTitleText(), comment)?.apply {
            fillCommentTitle(comment, this)
            applyTrackParams(this)
            track3()
        }
        EventTracker.buildCommentForwardEvent(getPageTitleText(), comment)?.apply {
            applyTrackParams(this)
            track3()
        }
    }

    /**
     * TopicDataParser.unlikeComment updates the comment before tracking, so the event is built
     * from the updated state.
     */
    override fun onCommentShareClick(comment: NewComment, type: String) {
        TopicDataParser.unlikeComment(comment)
        trackPointComment(comment)
    }

    override fun onCommentReplyClick(comment: NewComment) {
        super.onCommentReplyClick(comment)
    }

    override fun onCommentCollapse(comment: NewComment) {
        // The callback receives the shared trackParams before the event is recorded.
        callback?.onCommentAction(comment, trackParams)
        trackPointLike(comment)
    }

    /**
     * Opens the point detail at its top (scrollToComment false); onSubCommentsLoaded opens the
     * same page scrolled to the comments and tracks a different event.
     */
    override fun onReplyListShow(comment: NewComment, type: String, list: List<NewComment>) {
        getFragmentActivity()?.let { activity ->
            val intent = PointDetailActivity.createIntent(
                activity,
                comment.id.toString(),
                scrollToComment = false
            )
            activity.startActivity(intent)
            trackPointShare(comment)
        }
    }

    override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
        getFragmentActivity()?.let { activity ->
            val intent = PointDetailActivity.createIntent(
                activity,
                comment.id.toString(),
                scrollToComment = true
            )
            activity.startActivity(intent)
            trackPointReply(comment)
        }
    }

    /**
     * Opens the quote page for the comment's stock using StockHelper's parameter map; it does
     * nothing when the comment has no stock.
     */
    override fun onCommentLikeClick(comment: NewComment) {
        getFragmentActivity()?.let { activity ->
            comment.stock?.apply {
                VisionNavigator.navigateToQuoteDetail(activity, StockHelper.toParamMap(this))
            }
        }
    }

    /**
     * Only acts when the comment has a topic. A null topic title is passed as an empty string, and
     * the topic event carries the comment id.
     */
    override fun onCommentDetailOpen(comment: NewComment) {
        getFragmentActivity()?.let { activity ->
            comment.topic?.apply {
                activity.startActivity(
                    SquareTopicDetailActivity
                        .createIntent(activity, id, comment.topic?.title ?: "")
                )
                EventTracker.trackTopicTagChat(
                    getPageTitleText(),
                    comment.topic,
                    commentId = comment.id.toString()
                )
            }
        }
    }

    /**
     * TopicDataParser.likeComment updates the comment before the same comment event as
     * onCommentShareClick is tracked.
     */
    override fun onCommentTagClick(comment: NewComment, type: String) {
        TopicDataParser.likeComment(comment)
        trackPointComment(comment)
    }

    override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
        // currently not implemented
    }

    override fun onLoadMore() {
        // currently not implemented
    }

    override fun onRetry() {
        // currently not implemented
    }

    override fun setFollowed(visible: Boolean) {
        // currently not implemented
    }

    override fun anchorInfoClick(comment: NewComment, targetFollow: Boolean) {
        getFragmentActivity()?.let { activity ->
            openAnchorHome(activity, comment.user?.userId)
        }
    }

    override fun onTopicClick(userId: String) {
        // currently not implemented
    }

    /**
     * Shows every image URL in a dialog, starting at the given index.
     */
    override fun imageClick(imageUrls: List<String>, postion: Int, comment: NewComment?, store: Boolean) {
        getFragmentActivity()?.let { activity ->
            MultiPictureDialog(activity).showImageUrls(imageUrls, postion)
        }
    }

    override fun onLiveBannerClick(comment: NewComment, banner: NLiveBanner) {
        super.onLiveBannerClick(comment, banner)
    }

    override fun onLiveBannerShow(comment: NewComment, banner: NLiveBanner) {
        super.onLiveBannerShow(comment, banner)
    }

    override fun onAuthorListLoaded(item: AuthorList) {
        // currently not implemented
    }

    override fun onAuthorFollowed(anchor: RoomAuthor) {
        // currently not implemented
    }

    override fun onAuthorUnfollowed(anchor: RoomAuthor) {
        // currently not implemented
    }

    override fun onAuthorFollow(anchor: RoomAuthor, media: String) {
        // currently not implemented
    }

    /**
     * Builds a NativeAppClick event directly, with a fixed event name, the page title and the
     * shared params.
     */
    override fun onMoreClick(data: ModuleFoot) {
        SensorsDataHelper.EventBuilder("NativeAppClick").run {
            setEventName("查看更多")
            setTitle(getPageTitleText())
            applyTrackParams(this)
            track3()
        }
    }

    /**
     * Opens the stock-people web page: its URL comes from DomainManager for the STOCK_PEOPLE
     * endpoint, its title from a string resource, and the page may show its own H5 title.
     */
    override fun onRefresh() {
        getFragmentActivity()?.let { activity ->
            Intent(activity, WebViewActivity::class.java).apply {
                val webData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.STOCK_PEOPLE))
                    .title(activity.getString(R.string.splendid_stock_people))
                    .canShowH5Title(true)
                    .build()
                putExtra(WebViewActivity.webDataKey, webData)
                activity.startActivity(this)
            }
        }
    }

    /**
     * A null comment or null content gives an empty title. Otherwise the trimmed text goes to
     * ShareHelper.truncate with the bounds 0 and 20.
     */
    private fun fillCommentTitle(point: NewComment, eventBuilder: SensorsDataHelper.EventBuilder) {
        val plainText = point.content?.text
        val title = plainText?.trim()?.let { ShareHelper.truncate(it, 0, 20) } ?: ""
        eventBuilder.put("commenttitle", title)
    }
}
