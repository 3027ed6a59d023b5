/*
 * Shows a horizontal hot-stock strip above a paged list of recommended authors, inside a nested
 * scroll view with pull-to-refresh and a load-more footer. The presenter does the loading and
 * reports back through the view callbacks (onHotStockLoaded, onAnchorsRefreshed,
 * onAnchorsLoadMore, setNoMoreData, onFollowCountLoaded), which drive the progress states and the
 * footer. Follow state on the rows is updated from three places: the local toggle, the
 * FollowAuthorEvent subscription, and the HomeFollowedAnchor observer. setNoMoreData must be
 * called before a list callback for that callback to take it into account, because the flag is
 * read when the list arrives.
 */
package com.brisazo.vision.vsnapp.follow

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.follow.FollowCount
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.square.HotStock
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.EmptyEventSix
import com.brisazo.vision.vsnapp.follow.adapter.FollowHotStockAdapter
import com.brisazo.vision.vsnapp.follow.adapter.FollowPopularAuthorsAdapter
import com.brisazo.vision.vsnapp.follow.adapter.FollowPopularAuthorsDecoration
import com.brisazo.vision.vsnapp.follow.adapter.LoadMoreListener
import com.brisazo.vision.vsnapp.follow.presenter.FollowPopularAnchorPresenter
import com.brisazo.vision.vsnapp.follow.view.FollowPopularView
import com.brisazo.vision.vsnapp.square.hotstock.HotStockListActivity
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent

import fc.recycleview.LoadMoreCombinationAdapter

import kotlinx.android.synthetic.main.fragment_follow_popular_anchor.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 关注模块推荐播主 Fragment。
// 负责热门股票区和推荐播主列表的组合显示。
class FollowPopularAuthorsFragment : VisionBaseFragment<com.brisazo.vision.vsnapp.follow.presenter.FollowPopularAnchorPresenter>(), FollowPopularView, RecyclerViewOnTopListener.OnTopChangeListener, ViewCallback, LoadMoreListener, GestureCallback {

    /**
     * Holds the author rows, but it is never set on recycler_view directly. Rows are shown only
     * through loadMoreAdapter, which wraps it.
     */
    private var authorAdapter: FollowPopularAuthorsAdapter? = null
    /**
     * The adapter actually set on recycler_view. It wraps authorAdapter and adds the load-more
     * footer, whose state is driven by loadMoreEnd and loadMoreComplete.
     */
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var hotStockAdapter: FollowHotStockAdapter? = null

    /**
     * Last value reported by setNoMoreData. It keeps that value until the presenter reports again,
     * and both list callbacks read it to decide whether the footer ends.
     */
    private var noMoreData = false

    /**
     * Stays 0 until the first global layout in which nested_scroll_view has a positive height.
     * After that it holds that height in pixels.
     */
    var contentHeight: Int = 0

    /**
     * Attached in onViewCreated and onAfterShow, and detached in onBeforeHide and onDestroyView.
     * This keeps onTopChanged limited to when the fragment is visible and has a view.
     */
    private val topListener = RecyclerViewOnTopListener()

    companion object {
        fun newInstance(): FollowPopularAuthorsFragment {
            return FollowPopularAuthorsFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_follow_popular_anchor

    override fun needFloat() = true

    /**
     * Used as the page name for every tracking call in this fragment.
     */
    override fun getPageTitle(): String {
        return "关注引导页"
    }

    override fun createPresenter(): com.brisazo.vision.vsnapp.follow.presenter.FollowPopularAnchorPresenter {
        return com.brisazo.vision.vsnapp.follow.presenter.FollowPopularAnchorPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so a fragment whose view is
        // recreated without a new onCreate stays subscribed to FollowAuthorEvent.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The top listener and the HomeFollowedAnchor observer are tied to the view, so they are
     * released here rather than in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(recycler_view)
        HomeFollowedAnchor.getInstance().removeObservers(this)
    }

    /**
     * Runs on the main thread because it touches the adapter. Events posted by this fragment's own
     * toggleFollow also arrive here, which is how a successful toggle reaches the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        authorAdapter?.updateFollowState(event.userId, event.followed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        topListener.attach(recycler_view, this)

        // Registered after initViews, so authorAdapter already exists when the observer delivers a
        // value.
        observeFollowedAnchor()
    }

    private fun initViews() {
        anchor_title_container.listener = this
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry after an error asks for a load with the loading state shown.
                // Pull-to-refresh calls loadData with its defaults instead.
                presenter?.loadData(showLoading = true)
            }
        })

        setupRefresh()

        setupNestedScroll()

        // Must run before setupRecyclerView, which sets loadMoreAdapter on the list. Until
        // setupAuthorList assigns it, that field is still null.
        setupAuthorList()

        setupRecyclerView()

        setupHotStock()
    }

    /**
     * 配置主内容列表。
     */
    private fun setupAuthorList() {
        authorAdapter = FollowPopularAuthorsAdapter()
        authorAdapter?.setActionListener(object : FollowPopularAuthorsAdapter.AuthorActionListener {
            // Both the navigation and the tracking sit inside activity?.run, so neither happens if
            // the fragment is detached.
            override fun onAuthorArticleClick(anchorInfo: FollowAnchorInfo, data: Article) {
                activity?.run {
                    startActivity(WebViewActivity.createIntent(this, WebViewDataFactory.createArticleData(data)))
                    trackArticleEvent(data)
                }
            }

            override fun onAuthorVideoClick(anchorInfo: FollowAnchorInfo, video: ShortVideo) {
                // Tracking happens before the activity lookup, so the event is sent before the
                // screen opens.
                trackRecommendVideoEvent(anchorInfo, video)
                val params = FullScreenVideoFactory.createFollowParams(video)

                val activity = activity!!
                val intent = VideoDetailActivity.createIntent(activity, video, params)
                startActivity(intent)
            }

            override fun onFollowClick(anchorInfo: FollowAnchorInfo) {
                // Tracking must come before toggleFollow while isFollowed still holds the old
                // state. For example, an unfollowed author records followresult "是", and
                // toggleFollow then sends follow = true.
                trackFollowEvent(anchorInfo)
                toggleFollow(anchorInfo)
            }

            override fun onAvatarClick(anchorInfo: FollowAnchorInfo) {
                // The tap is tracked even when userId is null; in that case the event carries ""
                // and no screen opens.
                trackAnchorEnterEvent(anchorInfo)
                val activity = activity!!
                val userId = anchorInfo.userId
                if (userId != null) {
                    startActivity(AnchorHomeActivity.buildIntent(activity, userId))
                }
            }

        })

        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(context, authorAdapter).apply {
            // This is the footer's fc.recycleview listener, not the fragment's own
            // LoadMoreListener. It asks the presenter for data with true as the first argument.
            setOnLoadMoreListener(object : fc.recycleview.LoadMoreListener {
                override fun onLoadMore() {
                    this@FollowPopularAuthorsFragment.presenter?.loadData(true)
                }

            })
        }
    }

    private fun setupHotStock() {
        stock_title_container.listener = this

        // The fragment is passed as the empty-state listener; its onLoadMore override hides the
        // stock section.
        hotStockAdapter = FollowHotStockAdapter().apply {
            setEmptyStateListener(this@FollowPopularAuthorsFragment)
        }
        // Horizontal, so the stocks scroll sideways inside the vertical page.
        hot_stock_container.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false)
        hot_stock_container.adapter = hotStockAdapter

        // Starts hidden and only appears when onHotStockLoaded receives a non-empty list.
        hideStockSection()
    }

    private fun setupRecyclerView() {
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll-state change passes the layout manager to the footer adapter to
                // check whether to load more. Load-more on refresh_layout is turned off, so paging
                // relies on this call.
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.addItemDecoration(FollowPopularAuthorsDecoration())
        recycler_view.adapter = loadMoreAdapter
    }

    /**
     * 切换播主关注状态，成功后提示并广播关注事件。
     */
    private fun toggleFollow(info: FollowAnchorInfo) {
        // Computed from the current flag, which changes only in the success callback. Two taps
        // before that callback therefore both send the same value, such as true for an unfollowed
        // author.
        val follow = !info.isFollowed
        val userId = info.userId ?: ""
        SocialActions.followUser(userId, follow, {
            if (follow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }

            // The flag is changed only on success, so a failed request leaves the row and the next
            // tap unchanged.
            info.isFollowed = follow
            EventBus.getDefault().post(FollowAuthorEvent(info.isFollowed, info.userId ?: ""))
        })
    }

    /**
     * Implements the adapter-package LoadMoreListener, which the hot-stock adapter calls. It hides
     * the stock section and does not load anything.
     */
    override fun onLoadMore() {
        hideStockSection()
    }

    override fun onHotStockLoaded(list: List<HotStock>?) {
        if (list.isNullOrEmpty()) {
            hideStockSection()
        } else {
            showStockSection()
            // Reset is requested before loadData, so each list sent by the presenter starts the
            // adapter fresh.
            hotStockAdapter?.setReset(true)
            hotStockAdapter?.loadData(list)
        }
    }

    override fun onAnchorsRefreshed(list: ArrayList<FollowAnchorInfo>?) {
        // Ends the pull-to-refresh spinner in both branches. showContent and showEmpty do not do
        // this themselves.
        refresh_layout.finishRefresh()
        if (list == null || list.isEmpty()) {
            // A null or empty first page shows the empty state and leaves the footer as it was.
            showEmpty()
        } else {
            showContent()
            // Replaces the rows. For example, 10 rows with noMoreData false leave the footer open,
            // while 9 rows end it.
            authorAdapter?.setAuthors(list)
            // A page shorter than 10 items, or a noMoreData report from the presenter, is read as
            // the end of the data; the two branches call different load-more adapter
            // methods depending on that result.
            if (list.size < 10 || noMoreData) {
                loadMoreAdapter?.loadMoreEnd()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }
        }
    }

    override fun onAnchorsLoadMore(list: ArrayList<FollowAnchorInfo>?) {
        if (list != null && !list.isEmpty()) {
            // Adds the rows after the existing ones; the current rows are kept.
            authorAdapter?.appendAuthors(list)
            // Same 10-item page rule as on refresh; an empty or null page ends the load-more
            // footer.
            if (list.size < 10 || noMoreData) {
                loadMoreAdapter?.loadMoreEnd()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }
        } else {
            loadMoreAdapter?.loadMoreEnd()
        }
    }

    private fun setupNestedScroll() {
        // 首次完成布局后，把列表高度固定为滚动容器的高度
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val h = nested_scroll_view?.height
                // The height is null when the view is gone and 0 before layout. The listener stays
                // registered until a positive height is seen, so it can fire several times.
                if (h != null && h > 0) {
                    this@FollowPopularAuthorsFragment.contentHeight = h
                    nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Fixes the list to the container's height, so a 1600 px container gives a
                    // 1600 px list that scrolls inside one screen.
                    recycler_view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight)
                }
            }
        }
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        nested_scroll_view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Any vertical offset of the outer container shows the shadow. onTopChanged
                // toggles the same shadow from the list's own scroll position.
                if (scrollY > 0) {
                    top_shadow.showView()
                } else {
                    top_shadow.hideView()
                }

            }
        })

        // Passes 190 dp converted to pixels. When context is null the value is null.
        refreshHelper.attachRecyclerView(this, recycler_view,
                context?.dp2px(190f))
    }

    override fun onRefreshed() {
        // Resets the helper and stops any fling before scrolling both containers to the top.
        // autoRefresh then fires onRefresh, which reloads through the presenter.
        refreshHelper.reset()
        nested_scroll_view?.fling(0)
        nested_scroll_view?.smoothScrollTo(0, 0)
        recycler_view?.scrollToPosition(0)
        refresh_layout?.autoRefresh()
    }

    override fun setNoMoreData(noMore: Boolean?) {
        // Both null and false count as more data being available.
        noMoreData = noMore == true
    }

    override fun getScrollableView(): View? {
        return recycler_view
    }

    /**
     * 配置下拉刷新。
     */
    private fun setupRefresh() {
        // Turned off because paging is handled by the loadMoreAdapter footer rather than the
        // refresh layout.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.loadData()
            }
        })
    }

    /**
     * 隐藏热门股票区。
     */
    private fun hideStockSection() {
        stock_title_container.hideView()
        hot_stock_container.hideView()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showError() {
        // Unlike showContent and showEmpty, this also ends the refresh spinner, so a failed
        // pull-to-refresh does not keep spinning.
        refresh_layout.finishRefresh()
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun onTopChanged(top: Boolean) {
        // True means the list is scrolled to its top, so the shadow is hidden.
        if (top) {
            top_shadow.hideView()
        } else {
            top_shadow.showView()
        }

    }

    override fun onViewReady(levelTitleView: View) {
        // Both title containers use this fragment as their listener, so the clicked view decides
        // the destination.
        if (levelTitleView == stock_title_container) {
            // Returns without tracking when the fragment is detached. The author branch below
            // still tracks the click in that case.
            val activity = activity ?: return
            activity.startActivity(HotStockListActivity.createIntent(activity))
            TrackHelper.trackNativeAppClick(getPageTitle(),
                    "全部股票")
        } else if (levelTitleView == anchor_title_container) {
            activity?.run {
                startActivity(Intent(this, FollowAnchorActivity::class.java))
            }
            trackAllAnchorsClick()
        }
    }

    private fun trackAllAnchorsClick() {
        trackEvent("全部播主")
    }

    private fun trackAnchorEnterEvent(info: FollowAnchorInfo) {
        // Null user fields are sent as empty strings.
        val paramsMap = hashMapOf<String, String>()
        paramsMap["authorUserId"] = info.userId ?: ""
        paramsMap["authorname"] = info.nickname ?: ""
        paramsMap["authorentrance"] = "推荐播主列表"
        trackEvent("点击进入播主主页", paramsMap)
    }

    private fun trackRecommendVideoEvent(info: FollowAnchorInfo, video: ShortVideo) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["authorUserId"] = info.userId ?: ""
        paramsMap["authorname"] = info.nickname ?: ""
        paramsMap["videoid"] = video.id.toString()
        paramsMap["videotitle"] = video.title ?: ""
        trackEvent("推荐播主视频", paramsMap)
    }

    private fun trackArticleEvent(data: Article) {
        // The map takes Any, so data.id goes in with its own type and no conversion.
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["articleid"] = data.id
        paramsMap["articletitle"] = data.title ?: ""
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击推荐播主文章", paramsMap)
    }

    private fun trackFollowEvent(info: FollowAnchorInfo) {
        // Describes the action the tap will perform, not the current state.
        val follow = if (!info.isFollowed) "是" else "否"
        val paramsMap = hashMapOf<String, String>()
        paramsMap["authorUserId"] = info.userId ?: ""
        paramsMap["authorname"] = info.nickname ?: ""
        paramsMap["followtype"] = "推荐播主列表"
        paramsMap["followresult"] = follow
        trackEvent("点击关注播主", paramsMap)
    }

    /**
     * With no params given, an empty map is sent.
     */
    private fun trackEvent(elementName: String, params: HashMap<String, String> = HashMap()) {
        TrackHelper.trackNativeAppClick(getPageTitle(), elementName, params)
    }

    /**
     * 展示热门股票区。
     */
    private fun showStockSection() {
        stock_title_container.showView()
        hot_stock_container.showView()
    }

    private fun applyFollowedAnchor(anchor: UserFollowedAnchor) {
        // Rows are updated from the shared followed-author state that HomeFollowedAnchor delivers.
        authorAdapter?.syncFollowState(anchor)
    }

    private fun observeFollowedAnchor() {
        // Registered with this fragment as the key, which is what removeObservers(this) in
        // onDestroyView matches.
        HomeFollowedAnchor.getInstance().observe(this, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                applyFollowedAnchor(data)
            }
        })
    }

    override fun onFollowCountLoaded(count: FollowCount?) {
        // A null count or 0 posts nothing; a count of 3 posts EmptyEventSix.
        if ((count?.count ?: 0) > 0) {
            EventBus.getDefault().post(EmptyEventSix())
        }
    }

    /**
     * On each show, records a page view, asks the presenter for the follow count, and attaches the
     * top listener again.
     */
    override fun onAfterShow(visibilityReason: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibilityReason)
        TrackHelper.trackAppPageView(getPageTitle())
        presenter?.loadFollowCount()
        topListener.attach(recycler_view, this)
    }

    override fun onBeforeHide(visibilityReason: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibilityReason)
        // Stops top-of-list updates while the fragment is hidden.
        topListener.detach(recycler_view)
    }
}
