/*
 * Shows one article module in a RecyclerView as a flat list: an optional header, the articles,
 * then an optional "more" footer, where each entry's runtime type picks its view type and holder.
 * On the first attach to a RecyclerView it builds a RecyclerItemDetectListener over a vertical
 * band of the screen. A one-shot layout listener then asks that detector to report visible items
 * once the next layout finishes. Clicks from holders come back through the ModuleFootListener and
 * ArticleListener callbacks, which build analytics events carrying the current trackParams.
 * Because updateModule writes componentTitle into whichever trackParams instance is current,
 * calling setTrackParams after updateModule drops that title.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.vision.vsnapp.home.viewholder.HomeMarker
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.brisazo.data.VisionStock
import com.brisazo.data.article.ArticleModule
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ModuleFoot
import com.brisazo.data.main.SearchHead
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.common.listener.RecyclerItemDetectListener
import com.brisazo.vision.vsnapp.search.adapter.SearchArticleViewHolder
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.logutil.LogUtil

class HotTopicArticleAdapter: AttachStateRecyclerViewAdapter<ViewHolder>(), ModuleFootListener,
    ArticleListener {

    /**
     * Tag used only for this adapter's log lines.
     */
    private val logTag = "ArticleItemDetectListener"
    /**
     * unregisterAttachListener sets this to null, so the next attach rebuilds it with freshly
     * measured bounds, while pauseDetection keeps it so a later attach reuses the old bounds.
     */
    private var detectListener: RecyclerItemDetectListener? = null
    /**
     * Holds SearchHead, Article and ModuleFoot entries in display order, so an adapter position
     * indexes this list directly.
     */
    private var items: MutableList<Any> = mutableListOf()

    private var clickListener: HomeMarker? = null

    // view type
    private val searchHeadViewType = 1001
    /**
     * SearchHead and ModuleFoot return the view type they were built with, so onCreateViewHolder
     * only matches them because updateModule builds them with these constants.
     */
    private val moduleFootViewType = 201
    private val articleViewType = 3001

    /**
     * setTrackParams replaces this whole object, and updateModule then sets componentTitle on it.
     */
    private var trackParams: HomeTrackParams = HomeTrackParams()

    /**
     * A null pageTitle becomes an empty string in events.
     */
    private fun getPageTitle() = trackParams.pageTitle ?: ""

    private fun clearItems() {
        items.clear()
    }

    /**
     * When EventTracker returns no builder, nothing is tracked.
     */
    private fun trackArticleClick(article: Article) {
        EventTracker.trackArticleShown(getPageTitle(), article)?.let { builder ->
            applyTrackParams(builder)?.track3()
        }
    }

    /**
     * Adds the shared params to the given builder in place and returns that same builder, or null
     * for null, so callers can chain track3.
     */
    private fun applyTrackParams(builder: EventBuilder?): EventBuilder? {
        return builder?.apply {
            EventTracker.applyHomeTrackParams(builder, trackParams)
            put("category", trackParams.category)
            put("componenttitle", trackParams.componentTitle())
            put("componenttype", "推荐文章")
        }
    }

    /**
     * Detaches and discards the detector so the next onAttachedToRecyclerView measures the band
     * again.
     */
    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        detectListener?.detach()
        detectListener = null
    }

    /**
     * Stops detection but keeps the instance, so onAttachedToRecyclerView re-attaches it without
     * recomputing bounds.
     */
    fun pauseDetection() {
        detectListener?.detach()
    }

    /**
     * Null or empty datas leaves an empty list with no header or footer and does not touch
     * componentTitle. For example, a titled module with 3 articles and showMore text gives 5
     * items: header at 0, articles at 1 to 3, footer at 4.
     */
    fun updateModule(data: ArticleModule) {
        clearItems()
        val articles = data.datas
        if (articles.isNullOrEmpty()) {
            notifyDataSetChanged()
            return
        }


        // 头
        trackParams.componentTitle = data.title
        // Always true at this point, because empty lists returned above.
        val noEmptyData = articles.isNotEmpty()
        if (noEmptyData && !data.title.isNullOrBlank()) {
            items.add(SearchHead(searchHeadViewType, data.title ?: ""))
        }


        items.addAll(articles)


        // 尾
        if (data.showMore && articles.isNotEmpty() && !data.showMoreText.isNullOrBlank()) {
            items.add(ModuleFoot(moduleFootViewType, data.showMoreText ?: "", data.jumpUrl))
        }

        // Full refresh, followed by re-adding the one-shot layout listener so visibility is
        // re-checked after the new rows lay out.
        notifyDataSetChanged()

        // re-run item visibility detection after the next layout
        getRecyclerView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Removes itself on the first layout of the adapter's current RecyclerView, so each
     * registration gives one visibility report.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            LogUtil.log(logTag, "===onLayoutChange")
            if (v != null) {
                // Layouts of any other view are ignored and leave the listener registered.
                if (v === getRecyclerView()) {
                    v.removeOnLayoutChangeListener(this)
                    detectListener?.notifyVisibleItems()
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        LogUtil.log(logTag, "===onAttachedToRecyclerView")

        if (detectListener == null) {
            val context = recyclerView.context
            // Top edge of the detection band, below the top tab bar and status bar, for example 48
            // + 24 = 72 px.
            val detectTop: Int =
                context.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height) + StatusBarHelper.getStatusBarHeight(
                    context
                )
            val bottomTabHeight = context.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
            // On API 17 and up, real metrics give the full display height. Older versions use
            // resource metrics, which may exclude system decorations.
            val screenHeight =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    val dm = DisplayMetrics()

                    val windowManager: WindowManager =
                        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    windowManager.defaultDisplay.getRealMetrics(dm)

                    dm.heightPixels
                } else {
                    context.resources.displayMetrics.heightPixels
                }
            // For example, a 2400 px screen with a 150 px bottom tab gives a band bottom of 2250,
            // so items are detected between 72 and 2250.
            val detectBottomTop: Int = screenHeight - bottomTabHeight
            detectListener = RecyclerItemDetectListener(recyclerView, detectTop, detectBottomTop)
        }

        // Also reports visible items after the first layout following this attach.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        detectListener?.attach(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) {
            super.getItemViewType(position)
        } else {
            // Entries of any other type fall back to the super type, which onCreateViewHolder
            // rejects.
            when (val item = items[position]) {
                is Article -> articleViewType
                is ModuleFoot -> item.itemViewType
                is SearchHead -> item.itemViewType
                else -> super.getItemViewType(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            articleViewType -> {
                // Passes this adapter as the ArticleListener, so article clicks reach the
                // callbacks below.
                RecommendArticleHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_article, parent, false), this
                )
            }
            moduleFootViewType -> {
                CombinationModuleFooter(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_hot_topic_combination_foot, parent, false)
                )
            }
            searchHeadViewType -> {
                CombinationModuleHeader(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_hot_topic_combination_head, parent, false)
                )
            }
            else -> {
                // Any view type other than the three constants is a hard failure.
                throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind branch needs both the holder type and the item type to match, and a mismatched
        // pair is left unbound.
        val item = items[position]

        // 尾
        if (holder is CombinationModuleFooter && item is ModuleFoot) {
            // The footer's listener is reset on every bind, because holders are recycled.
            holder.setListener(this)
            holder.bindData(item)
        } else if (holder is SearchArticleViewHolder && item is Article) {
            holder.bind(item, "")
        }

        // 头
        if (holder is CombinationModuleHeader && item is SearchHead) {
            holder.bindData(item)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ItemVisibilityHolder) {
            // Lets holders that track visibility end their shown state when they scroll off.
            holder.onHidden()
        }
    }

    fun setTrackParams(trackParams: HomeTrackParams) {
        this.trackParams = trackParams
    }

    fun setClickListener(clickListener: HomeMarker?) {
        this.clickListener = clickListener
    }

    override fun onMoreClick(data: ModuleFoot) {
        // The ModuleFoot argument is not read, and the event carries only the page title and track
        // params.
        val builder  = EventBuilder("NativeAppClick")
            .setEventName("查看更多")
            .setTitle(getPageTitle())

        applyTrackParams(builder)?.track3()
    }

    /**
     * Produces no event.
     */
    override fun onStockArticleClick(stock: VisionStock, article: Article) {
    }

    override fun onArticleClick(article: Article) = trackArticleClick(article)

    /**
     * searchTab is not used; the click event gets the same shared params as the other events.
     */
    override fun onArticleKeywordClick(article: Article, searchTab: String) {
        EventTracker
            .buildArticleClickEvent(getPageTitle(), article)
            ?.let { applyTrackParams(it) }
            ?.track3()
    }

}
