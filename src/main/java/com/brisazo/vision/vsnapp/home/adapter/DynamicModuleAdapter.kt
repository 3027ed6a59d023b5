/*
 * Adapts a list of TopicStructure modules for a RecyclerView by turning each module type into an
 * integer view type, creating the matching holder for that type, and binding the structure's data
 * into it. Ranking modules get their view type from the size and kind of their ranking list.
 * Holders currently attached to the window are kept in weak maps, so the host can push visibility
 * events and banner offsets to exactly those holders. On first attach a RecyclerItemDetectListener
 * is built from the status bar, tab bar and screen heights. A one-shot layout listener asks it to
 * re-scan visible items after the next layout that follows a data change.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.topic.AppointmentLive
import com.brisazo.data.topic.TopicCircle
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AIDiagnosis
import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.StockPool
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.topic.AlbumModule
import com.brisazo.data.topic.ArticleModule
import com.brisazo.data.topic.BannerModule
import com.brisazo.data.topic.BigVideoCardModule
import com.brisazo.data.topic.FinancialCourseModule
import com.brisazo.data.topic.FreeModule
import com.brisazo.data.topic.HeadLineModule
import com.brisazo.data.topic.LargeImageAdModule
import com.brisazo.data.topic.MyCourseModule
import com.brisazo.data.topic.NavigationModule
import com.brisazo.data.topic.PaidContentData
import com.brisazo.data.topic.PaidLiveAndAlbumModule
import com.brisazo.data.topic.PointModule
import com.brisazo.data.topic.RankingModule
import com.brisazo.data.topic.RecommendAuthorModule
import com.brisazo.data.topic.RecommendLiveVideoModule
import com.brisazo.data.topic.RecommendPaidContentModule
import com.brisazo.data.topic.TopicLive
import com.brisazo.data.topic.TopicRankType
import com.brisazo.data.topic.VideoCompilationsModule
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.setBottomMargin
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.RecyclerItemDetectListener
import com.brisazo.vision.vsnapp.home.viewholder.AlbumModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.ArticleModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.BigVideoCardViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.CircleTemplateViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.ExamineStockBlockViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.FamousTeacherRankModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.FinancialCourseModuleHolder
import com.brisazo.vision.vsnapp.home.viewholder.FreeTemplateModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.LargeImageAdModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.LazyVisibilityListener
import com.brisazo.vision.vsnapp.home.viewholder.LiveTemplateViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.MyCourseModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.NewbieGiftViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.PaidContentConfigViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.PointModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.RankingTemplateViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.RecommendLiveVideoViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.RecommendPaidContentViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.SingleRankModuleViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.StockPoolBlockViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.TopicBannerViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.TopicHeadImageViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.TopicHeadLineViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.TopicLiveViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.TopicNavigationViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.TopicRecommendAuthorViewHolder
import com.brisazo.vision.vsnapp.home.viewholder.VideoCompilationsViewHolder
import com.brisazo.vision.vsnapp.live.anchor.LivePlaybackAdapter
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import com.belromex.logutil.LogUtil
import java.util.WeakHashMap
import org.jetbrains.anko.bottomPadding

/**
 * homeTrackParams feeds every holder, mostly through copy() or EventTracker.buildHomeTrackMap.
 * pageName and themeParams go to most holders. rankFlag is read only when creating the
 * famous-teacher ranking holder (view type 22).
 */
class DynamicModuleAdapter(private val homeTrackParams: HomeTrackParams,
                           private val pageName: String,
                           private val themeParams: ThemeParams?,
                           private val rankFlag: Boolean)
    : AttachStateRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    private val logTag = "DynamicModuleAdapter"

    /**
     * ViewHolder通过此标识来跟踪判断其持有的View是否还依附于Window上
     */
    private val mViewHolders = WeakHashMap<RecyclerView.ViewHolder, Int>()
    /**
     * Backing list for every position-based call. setStructures replaces it with a new mutable
     * list. removeStructure and updateNewbieGift change it in place and send the matching notify
     * call, so positions stay in step with RecyclerView.
     */
    private var structures: MutableList<TopicStructure> = mutableListOf()

    /**
     * Read only inside onBindViewHolder for the headline holder, so changing it has no effect on
     * an already bound headline until that item is bound again.
     */
    private var headLineEnabled = false

    /**
     * 头图View持有者引用
     */
    private var headImageHolder: TopicHeadImageViewHolder? = null

    /**
     * Created lazily by the first addBannerHolder call and stays null until a banner holder
     * attaches. Only the weak keys matter; the value 1 is a placeholder.
     */
    private var bannerHolders: WeakHashMap<TopicBannerViewHolder, Int>? = null

    /**
     * Set by setStructures to the data of the first HEAD_IMAGE structure whose data is an
     * NLiveBanner. It is null when no structure qualifies, and it is not updated by
     * removeStructure.
     */
    private var headBanner: NLiveBanner? = null

    private var callback: HomeItemCallbacks? = null

    private val context = VisionApplication.getInstance().applicationContext
    private val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
    private val tabBarHeight = context.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
    /**
     * Top edge of the detection window: tab bar height plus status bar height. For example, a 63
     * px status bar and a 132 px tab bar give 195.
     */
    private var topOffset = tabBarHeight + statusBarHeight
    /**
     * On API 17 and above, getRealMetrics reports the full physical display height, including
     * system decoration areas. Older devices fall back to the app display metrics, which can be
     * smaller.
     */
    private val screenHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealMetrics(metrics)
        metrics.heightPixels
    } else {
        context.resources.displayMetrics.heightPixels
    }
    /**
     * Passed with topOffset only when the detect listener is first constructed. A listener that
     * already exists keeps the values it was built with.
     */
    private var detectHeight = screenHeight

    private var detectListener: RecyclerItemDetectListener? = null

    /**
     * Designed to fire once per registration. When the adapter's own RecyclerView reports a layout
     * change, the listener unregisters itself and asks the detect listener to recompute visible
     * items. It is re-added on attach, on setStructures and when the newbie gift is updated, so
     * each of those triggers one detection after the following layout.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            v?.let { view ->
                val rv = getRecyclerView()
                if (rv != null) {
                    // Layout changes reported by any other view are ignored and leave the listener
                    // registered.
                    if (view == rv) {
                        rv.removeOnLayoutChangeListener(this)
                        detectListener?.notifyVisibleItems()
                    }
                }
            }
        }
    }

    /**
     * 首页付费内容栏位holder引用
     */
    private var paidContentHolder: RecommendPaidContentViewHolder? = null

    /**
     * The detect listener is built only when none exists, so re-attaching after a detach reuses
     * it. A fresh one is created only after unregisterAttachListener has cleared it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (detectListener == null) {
            LogUtil.log(logTag, "===onAttachedToRecyclerView")
            detectListener = RecyclerItemDetectListener(recyclerView, topOffset, detectHeight)
        }
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        detectListener?.attach(recyclerView)
    }

    /**
     * Clearing detectListener here makes the next onAttachedToRecyclerView build a new listener
     * with the current topOffset and detectHeight.
     */
    public override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        detectListener?.detach()
        detectListener = null
    }

    /**
     * Goes to the most recently created view-type-14 holder. It does nothing if no such holder has
     * been created yet.
     */
    fun updatePaidContent(refresh: Boolean, data: PaidContentData?) {
        paidContentHolder?.updateData(refresh, data)
    }

    fun getHeadBanner(): NLiveBanner? {
        return headBanner
    }

    /**
     * Holds the last holder created for view type 0. It stays set even after that holder's view
     * leaves the screen.
     */
    fun getHeadImageHolder(): TopicHeadImageViewHolder? {
        return headImageHolder
    }

    /**
     * 将传入值分发给当前依附的所有banner holder
     */
    fun updateBannerOffset(position: Int) {
        // Only banner holders currently attached to the window are in the map, because
        // onViewDetachedFromWindow removes them. Null keys are skipped.
        bannerHolders?.let {
            it.iterator()?.let {
                while (it.hasNext()) {
                    val key = it.next().key ?: continue
                    key.setPosition(position)
                }
            }
        }
    }

    /**
     * Only attached holders that implement LazyVisibilityListener receive onInvisible. Holders
     * that are off screen get nothing.
     */
    fun pauseHolders() {
        val iterator = mViewHolders.keys.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            if (holder is LazyVisibilityListener) {
                holder.onInvisible()
            }
        }
    }

    /**
     * Sends onVisible with the given reason to the same attached LazyVisibilityListener set that
     * pauseHolders uses.
     */
    fun dispatchVisible(visibleType: LazyFragment.VisibilityReason) {
        val iterator = mViewHolders.keys.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            if (holder is LazyVisibilityListener) {
                holder.onVisible(visibleType)
            }
        }
    }

    /**
     * Walks the same attached set as dispatchVisible but calls onFirstVisible instead of
     * onVisible.
     */
    fun dispatchVisibleChange(visibleType: LazyFragment.VisibilityReason) {
        val iterator = mViewHolders.keys.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            if (holder is LazyVisibilityListener) {
                holder.onFirstVisible(visibleType)
            }
        }
    }

    /**
     * Matches by equality and removes only the first equal structure. If nothing matches, -1 stays
     * and the method returns without notifying.
     */
    fun removeStructure(topicStructure: TopicStructure) {
        var position = -1
        for ((index, structure) in structures.withIndex()) {
            if (structure == topicStructure) {
                position = index
                break
            }
        }
        if (position == -1) {
            return
        }
        if (position < structures.size) {
            structures.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun setHeadLineEnabled(enabled: Boolean) {
        headLineEnabled = enabled
    }

    /**
     * Full reset: it copies the list, refreshes every row, re-arms the one-shot layout listener so
     * visible items are detected after the new layout, and recomputes headBanner from the new
     * data.
     */
    fun setStructures(data: List<TopicStructure>) {
        structures = data.toMutableList()
        notifyDataSetChanged()

        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)

        this.headBanner = data.firstOrNull { structure -> structure.moduleType == TopicModuleType.HEAD_IMAGE && structure.data is NLiveBanner }
                ?.let { it.data } as? NLiveBanner
    }

    fun setCallback(callback: HomeItemCallbacks?) {
        this.callback = callback
    }

    /**
     * 更新检测股票数量
     */
    fun updateExamineCount(count: String?) {
        // Only the first AI_DIAGNOSIS structure holding an AIDiagnosis is updated. Its
        // examineCount is changed in place, and that single position is notified with the payload
        // tag.
        val examineIndex =
                structures.indexOfFirst { structure -> structure.moduleType == TopicModuleType.AI_DIAGNOSIS && structure.data is AIDiagnosis }
        if (examineIndex == -1) {
            return
        }
        (structures[examineIndex].data as? AIDiagnosis)?.run {
            examineCount = count
        }
        notifyItemChanged(examineIndex, "update_examine_count")
    }

    /**
     *  更新新手礼包数据
     */
    fun updateNewbieGift(gift: NewbieGift?) {
        // Only the first NEWBIE_GIFT structure is considered. A null or completed gift removes
        // that row. Any other gift replaces its data, rebinds the row and re-arms detection for
        // the next layout.
        val giftIndex = structures.indexOfFirst { structure -> structure.moduleType == TopicModuleType.NEWBIE_GIFT }
        if (giftIndex == -1 || giftIndex >= structures.size) {
            return
        }
        if (gift == null || gift.isComplete) {
            structures.removeAt(index = giftIndex)
            notifyItemRemoved(giftIndex)
        } else {
            structures[giftIndex].data = gift
            notifyItemChanged(giftIndex)
            getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun getItemCount(): Int {
        return structures.size
    }

    /**
     * Each number must match a branch in onCreateViewHolder. RANK resolves to 10 or 22–26 through
     * getRankViewType, and any unmapped module type gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        val structure = structures[position]
        return when (structure.moduleType) {

            TopicModuleType.HEAD_IMAGE -> 0
            TopicModuleType.BANNER -> 1
            TopicModuleType.NAVIGATION -> 2
            TopicModuleType.RECOMMEND_AUTHOR -> 3
            TopicModuleType.RECOMMEND_LIVE -> 4
            TopicModuleType.NEWBIE_GIFT -> 5
            TopicModuleType.AI_DIAGNOSIS -> 6
            TopicModuleType.STOCK_POOL -> 7
            TopicModuleType.HEADLINE -> 8

            TopicModuleType.RECOMMEND_ALBUM -> 9
            TopicModuleType.RANK -> getRankViewType(structure)
            TopicModuleType.CIRCLE -> 11
            TopicModuleType.APPOINTMENT_LIVE -> 12
            TopicModuleType.PAID_LIVE_AND_ALBUM -> 13
            TopicModuleType.RECOMMEND_PAID_CONTENT -> 14
            TopicModuleType.VIDEO_COLLECTION -> 15
            TopicModuleType.FINANCIAL_COURSE -> 16
            TopicModuleType.BIG_VIDEO_CARD -> 17
            TopicModuleType.RECOMMEND_LIVE_VIDEO -> 18
            TopicModuleType.RECOMMEND_ARTICLE -> 19
            TopicModuleType.RECOMMEND_POINT -> 20
            TopicModuleType.LARGE_IMAGE_AD -> 21
            TopicModuleType.MY_COURSE -> 27
            TopicModuleType.FREE_MODULE -> 28

            else -> -1
        }
    }

    /**
     * The first branch whose holder class and data type both match does the binding. A pair that
     * does not match binds nothing, but the margin and padding below are still applied.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val structure = structures[position]
        val data = structure.data
        when {
            holder is TopicHeadImageViewHolder && data is NLiveBanner -> holder.bind(data)
            holder is TopicBannerViewHolder && data is BannerModule -> holder.bindBanner(data)

            holder is TopicNavigationViewHolder && data is NavigationModule -> holder.bindData(data)

            holder is TopicRecommendAuthorViewHolder && data is RecommendAuthorModule -> {
                holder.authorListener = callback
                holder.bindData(structure)
            }

            holder is TopicLiveViewHolder && data is TopicLive -> holder.bind(data)
            // This is the only branch that does not check the data type, so the newbie gift holder
            // receives whatever data the structure carries, including null.
            holder is NewbieGiftViewHolder -> holder.bindData(data)
            holder is ExamineStockBlockViewHolder && data is AIDiagnosis -> holder.bindDiagnosis(data)
            holder is StockPoolBlockViewHolder && data is StockPool -> holder.bindStockPool(data)
            holder is TopicHeadLineViewHolder && data is HeadLineModule -> {
                holder.setNeedTrackShow(headLineEnabled)
                holder.bind(data)
            }

            holder is AlbumModuleViewHolder && data is AlbumModule -> holder.bind(data)
            holder is RankingTemplateViewHolder && data is RankingModule -> holder.bind(data)
            // Only the outer generic type is checked at runtime, so the element type given in
            // these two casts is assumed, not verified.
            holder is CircleTemplateViewHolder && data is AlmightyListModule<*> -> holder.bindData(data as AlmightyListModule<TopicCircle>)
            holder is LiveTemplateViewHolder && data is AlmightyItemModule<*> -> holder.bind(data as AlmightyItemModule<AppointmentLive>)
            holder is PaidContentConfigViewHolder && data is PaidLiveAndAlbumModule -> holder.bindModule(data)
            holder is RecommendPaidContentViewHolder && data is RecommendPaidContentModule -> holder.bindModule(data)
            holder is VideoCompilationsViewHolder && data is VideoCompilationsModule -> holder.bind(data)
            holder is FinancialCourseModuleHolder && data is FinancialCourseModule -> holder.bind(data)
            holder is BigVideoCardViewHolder && data is BigVideoCardModule -> holder.bind(data)
            holder is RecommendLiveVideoViewHolder && data is RecommendLiveVideoModule -> holder.bindModule(data)
            holder is ArticleModuleViewHolder && data is ArticleModule -> holder.bind(data)
            holder is PointModuleViewHolder && data is PointModule -> holder.bind(data)
            holder is LargeImageAdModuleViewHolder && data is LargeImageAdModule -> holder.bind(data)
            holder is FamousTeacherRankModuleViewHolder && data is RankingModule -> holder.bindRanking(data)
            holder is SingleRankModuleViewHolder && data is RankingModule -> holder.bindModule(data)
            holder is MyCourseModuleViewHolder && data is MyCourseModule -> holder.bindData(data)
            holder is FreeTemplateModuleViewHolder && data is FreeModule -> holder.bind(data)
        }

        // When bottomMargin is null, setBottomMargin is not called, and a recycled itemView keeps
        // the margin from its previous binding. The same holds for bottomPadding below.
        structure.bottomMargin?.toInt()?.let {
            holder.itemView.setBottomMargin(it)
        }

        structure.bottomPadding?.toInt()?.let {
            holder.itemView.bottomPadding = it
        }

    }

    // viewType 与 getItemViewType / getRankViewType 的返回值一一对应
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches 0–9 inflate a layout and build the holder here. Later branches delegate to each
        // holder's create factory. Any value not listed, including -1, falls through to an empty
        // placeholder.
        return when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.in_home_topic_head_image, parent, false)
                val trackParam = homeTrackParams
                val holder = TopicHeadImageViewHolder(view, trackParam)
                holder.setScrollListener(callback)
                // Overwritten each time a view-type-0 holder is created, so getHeadImageHolder
                // returns the newest one.
                headImageHolder = holder
                holder
            }

            1 -> {
                val view = parent.inflate(R.layout.in_home_topic_banner, parent, false)
                // The fromPage override is applied to the copy() result rather than to
                // homeTrackParams itself.
                TopicBannerViewHolder(view as ViewGroup, homeTrackParams.copy().apply { fromPage = "专题页" }, pageName, themeParams)
            }

            2 -> {
                val view = parent.inflate(R.layout.in_home_topic_navigation, parent, false)
                TopicNavigationViewHolder(view as ViewGroup, pageName, homeTrackParams)
            }

            3 -> {
                val view = parent.inflate(R.layout.module_recommend_author_layout, parent, false)
                TopicRecommendAuthorViewHolder(view as ViewGroup, homeTrackParams.copy(), pageName)
            }

            4 -> {
                val view = parent.inflate(R.layout.in_home_topic_live_layout, parent, false)
                TopicLiveViewHolder(view as ViewGroup, homeTrackParams)
            }

            5 -> {
                val view = parent.inflate(R.layout.in_newbie_gift_layout, parent, false)
                NewbieGiftViewHolder(view as ViewGroup, callback, homeTrackParams.copy())
            }

            6 -> {
                val view = parent.inflate(R.layout.stub_examine_stock_block_view, parent, false)
                ExamineStockBlockViewHolder(view as ViewGroup, pageName, homeTrackParams.copy())
            }

            7 -> {
                val view = parent.inflate(R.layout.stub_stock_pool_ad_block_view, parent, false)
                StockPoolBlockViewHolder(view as ViewGroup, pageName, homeTrackParams.copy())
            }

            8 -> {
                val view = parent.inflate(R.layout.include_theme_head_line, parent, false)
                // The headline holder receives copied track params with the page title set to
                // pageName and fixed component title and type values.
                val params = homeTrackParams.copy()
                params.pageTitle = pageName
                params.componentTitle = "股拍头条"
                params.componenttype = "股拍头条"
                TopicHeadLineViewHolder(view as ViewGroup, params)
            }

            9 -> {
                val view = parent.inflate(R.layout.topic_recommend_album_layout, parent, false)
                AlbumModuleViewHolder(view as ViewGroup, pageName, homeTrackParams.copy())
            }

            10 -> {
                // The track map is rebuilt from homeTrackParams every time a holder is created, so
                // it reflects the fields at creation time.
                return RankingTemplateViewHolder.create(parent, pageName, EventTracker.buildHomeTrackMap(homeTrackParams))
            }

            11 -> {
                return CircleTemplateViewHolder.create(parent, pageName, EventTracker.buildHomeTrackMap(homeTrackParams) as HashMap<String, Any>?)
            }

            12 -> {
                return LiveTemplateViewHolder.create(parent, pageName, EventTracker.buildHomeTrackMap(homeTrackParams) as HashMap<String, Any>?)
            }

            13 -> {
                return PaidContentConfigViewHolder.create(parent, pageName, homeTrackParams.copy())
            }

            14 -> {
                val holder = RecommendPaidContentViewHolder.create(parent, pageName, homeTrackParams.copy(), callback)
                // Stored so that updatePaidContent can reach this holder after creation without a
                // rebind.
                paidContentHolder = holder
                return holder
            }

            15 -> {
                return VideoCompilationsViewHolder.create(parent, pageName, callback, homeTrackParams.copy(), themeParams)
            }

            16 -> {
                return FinancialCourseModuleHolder.create(parent, pageName, homeTrackParams.copy())
            }

            17 -> {
                return BigVideoCardViewHolder.create(parent, pageName, homeTrackParams.copy())
            }

            18 -> {
                return RecommendLiveVideoViewHolder.create(parent, pageName, homeTrackParams.copy())
            }

            19 -> {
                return ArticleModuleViewHolder.create(parent, pageName, homeTrackParams.copy())
            }

            20 -> {
                return PointModuleViewHolder.create(parent, pageName, homeTrackParams.copy(), themeParams)
            }

            21 -> {
                return LargeImageAdModuleViewHolder.create(parent, pageName, homeTrackParams.copy(), themeParams)
            }

            22 -> {
                // Only this ranking holder receives rankFlag.
                return FamousTeacherRankModuleViewHolder.create(parent, pageName,
                        homeTrackParams.copy(), themeParams, rankFlag)
            }

            // The four single-ranking kinds share one holder class. Which kind is shown comes from
            // the bound RankingModule, not from the view type.
            23,
            24,
            25,
            26 -> {
                return SingleRankModuleViewHolder.create(parent, pageName, homeTrackParams.copy(), themeParams)
            }

            27 -> {
                return MyCourseModuleViewHolder.create4(parent, pageName, homeTrackParams.copy())
            }

            28 -> {
                return FreeTemplateModuleViewHolder.create(parent, pageName, homeTrackParams.copy())
            }

            else -> {
                // Unknown view types, such as the -1 returned for unmapped modules or empty
                // rankings, get a bare View so the row exists but shows nothing.
                return LivePlaybackAdapter.EmptyViewHolder(View(context))
            }

        }
    }

    /**
     * Registers the holder as attached in mViewHolders, which is the set that pauseHolders and
     * both dispatch methods walk. Banner holders are also added to bannerHolders.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        mViewHolders[holder] = 1
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
        if (holder is TopicBannerViewHolder) {
            addBannerHolder(holder)
        }
    }

    /**
     * Reverses the attach bookkeeping, so visibility dispatch and banner offsets no longer reach
     * this holder.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        mViewHolders.remove(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
        if (holder is TopicBannerViewHolder) {
            removeBannerHolder(holder)
        }
    }

    private fun addBannerHolder(holder: TopicBannerViewHolder) {
        if (bannerHolders == null) {
            bannerHolders = WeakHashMap()
        }
        bannerHolders?.put(holder, 1)
    }

    /**
     * Example: a RankingModule with three entries returns 10, the multi-ranking template. A single
     * GOODS entry returns 23, and a single TEACHER entry returns 22. A single entry of an unlisted
     * type returns 10, and a null or empty list returns -1. Data that is not a RankingModule also
     * returns -1.
     */
    private fun getRankViewType(structure: TopicStructure): Int {
        val data = structure.data
        if (data is RankingModule) {
            val list = data.list
            if (list.isNullOrEmpty()) {
                return -1
            }
            if (list.size > 1) {
                return 10
            }
            val type = list[0].type
            return when (type) {
                TopicRankType.GOODS -> 23
                TopicRankType.FREE_LIVE -> 24
                TopicRankType.VIDEO -> 25
                TopicRankType.ARTICLE -> 26
                TopicRankType.TEACHER -> 22
                else -> 10
            }
        }
        return -1
    }

    private fun removeBannerHolder(holder: TopicBannerViewHolder) {
        bannerHolders?.remove(holder)
    }

}
