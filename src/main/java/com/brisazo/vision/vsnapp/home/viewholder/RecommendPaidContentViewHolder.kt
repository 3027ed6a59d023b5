/*
 * Shows a paid-content home module as a two-column grid with a title bar and a load-more footer,
 * and reports exposure and click events. bindModule replaces the grid with the module's first page
 * and records exposure, while later pages arrive through updateData, which appends. The holder
 * registers itself as listener on the item adapter, the title bar and the footer. Item clicks, the
 * title bar's callback and footer load requests therefore all come back to this class. A footer
 * load request is only forwarded to the RefreshListener; nothing here fetches data.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.pay.ProductType
import com.brisazo.data.topic.PaidContentData
import com.brisazo.data.topic.PaidContentItem
import com.brisazo.data.topic.RecommendPaidContentModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.TopicModuleLoadMoreBinding
import com.brisazo.vision.vsnapp.home.adapter.PaidContentListener
import com.brisazo.vision.vsnapp.home.adapter.RecommendPaidContentItemAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import kotlinx.android.extensions.LayoutContainer

class RecommendPaidContentViewHolder(
    override val containerView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams,
    private var listener: RefreshListener?
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, ViewCallback, PaidContentListener, LoadMoreListener {

    private val binding = TopicModuleLoadMoreBinding.bind(containerView)
    /**
     * Last bound module, read by onViewReady for moreJumpUrl; it is null until bindModule runs, so
     * a callback before then does nothing.
     */
    private var module: RecommendPaidContentModule? = null
    /**
     * Passed to both the grid layout manager and the item decoration so the two agree on the
     * number of columns.
     */
    private val spanCount = 2
    private val adapter: RecommendPaidContentItemAdapter

    init {
        adapter = RecommendPaidContentItemAdapter()
        // Item clicks from the adapter come back to onPaidContentClick on this holder.
        with(adapter) {
            listener = this@RecommendPaidContentViewHolder
        }
        with(binding.rvModuleContainer) {
            layoutManager = GridLayoutManager(containerView.context, spanCount)
            addItemDecoration(RecommendPaidContentItemDecoration(spanCount))
            adapter = this@RecommendPaidContentViewHolder.adapter
        }
        with(binding.loadMoreContainer) {
            // The footer calls onLoadMore on this holder when it wants another page.
            mListener = this@RecommendPaidContentViewHolder
        }
    }

    private fun trackExposure() {
        EventTracker.buildHomeTrackMap(homeTrackParams).apply {
            TrackHelper.trackAutoAppClick(pageName, "付费内容显示", this)
        }
    }

    private fun updateLoadMore(checkHasMore: Boolean, data: PaidContentData?) {
        // With checkHasMore false the footer is always told more data exists; with true it follows
        // data.hasMore, and a null data or null flag counts as no more. For example (true, hasMore
        // null) gives false, and (false, anything) gives true.
        val hasMore = if (checkHasMore) data?.hasMore ?: false else true
        binding.loadMoreContainer.updateLoadState(hasMore)
    }

    /**
     * Only forwards the request; when listener is null the footer's request is dropped.
     */
    override fun onLoadMore() {
        listener?.onRefreshRequested()
    }

    /**
     * Appends a further page after bindModule has set the first one; the footer state is updated
     * before the items are added.
     */
    fun updateData(checkHasMore: Boolean, data: PaidContentData?) {
        updateLoadMore(checkHasMore, data)

        adapter.appendItems(data?.list)
    }

    fun bindModule(module: RecommendPaidContentModule) {
        this.module = module

        // Writes the module id into the shared tracking params before trackExposure builds its
        // map, so the exposure event carries this component id; a null id sets it to null.
        homeTrackParams.componentId = module.id?.toString()

        // A null or blank title hides the title view, but the more link's visibility still follows
        // module.hasMore, with null treated as false.
        val hasTitle = !module.title.isNullOrBlank()
        with(binding.ltvModuleTitle) {
            setVisible(hasTitle)
            setTitle(module.title)
            setMoreVisible(module.hasMore ?: false)
            listener = this@RecommendPaidContentViewHolder
        }

        // A null item list clears the grid, and the first page's hasMore decides the footer state.
        adapter.replaceItems(module.item?.list ?: listOf())
        updateLoadMore(true, module.item)
        trackExposure()
    }

    /**
     * Opens moreJumpUrl: app-scheme links go through the router and navigator, and http or https
     * links open in WebViewActivity. Any other scheme, a null URL or a context that is not an
     * Activity does nothing.
     */
    override fun onViewReady(levelTitleView: View) {
        val activity = containerView.context as? Activity
        if (activity != null) {
            val moreJumpUrl = module?.moreJumpUrl
            if (moreJumpUrl != null) {
                if (moreJumpUrl.startsWith("brisazo://")) {
                    // A null jump message stops here; an unknown page type first triggers an
                    // update query and is then still dispatched.
                    BrisazoUrlRouter.getJumpMessage(moreJumpUrl)?.let { jumpMessage ->
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            //未知页面类型，监听应用更新
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val jumpIntent = Intent().apply {
                            putExtra("JumpMessage", jumpMessage)
                        }
                        val dispatchIntents =
                            VisionNavigator.instance.resolve(activity, jumpIntent)
                        NotificationCenter.LaunchDispatcher.Companion.launchIntents(
                            activity,
                            dispatchIntents
                        )
                    }
                } else if (moreJumpUrl.startsWith("http://") || moreJumpUrl.startsWith("https://")) {
                    val intent = Intent(activity, WebViewActivity::class.java).apply {
                        val webViewData = WebViewData.Builder(moreJumpUrl)
                            .canShowH5Title(true)
                            .build()
                        putExtra(WebViewActivity.webDataKey, webViewData)
                    }

                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Only records a click event. Live and album products get their own event names and id keys,
     * and any other product type is not tracked.
     */
    override fun onPaidContentClick(data: PaidContentItem) {
        val eventName = when (data.productType) {
            ProductType.PAID_LIVE -> "点击付费直播"

            ProductType.ALBUM -> "点击付费课程"

            else -> null
        }

        if (eventName != null) {
            // Falls back to an empty map when the tracking map cannot be built, so the id can
            // still be added.
            val properties = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
            if (data.productType == ProductType.ALBUM) {
                properties["albumid"] = data.id
            } else if (data.productType == ProductType.PAID_LIVE) {
                properties["vipliveid"] = data.id
            }

            TrackHelper.trackNativeAppClick(pageName, eventName, properties)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            pageName: String,
            homeTrackParams: HomeTrackParams,
            listener: RefreshListener?
        ): RecommendPaidContentViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val view =
                parent.inflateLayout(R.layout.topic_module_load_more, parent, false)
            return RecommendPaidContentViewHolder(view, pageName, homeTrackParams, listener)
        }
    }
}
