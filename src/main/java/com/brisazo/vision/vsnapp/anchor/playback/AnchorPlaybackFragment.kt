/*
 * Shows an author's playback list with pull-to-refresh, load-more paging and a fans-club
 * permission gate. The author id and name arrive in a PlaybackArgument stored under
 * "key_playback_argument" by createFragment. That argument is read in onPreCreate, and
 * onViewCreated hands the id to the presenter before any load. The presenter answers through show,
 * showMore, showEmpty and showError. Both show and showMore pass each page to updateLoadState,
 * which ends paging on an empty page. Full reloads come from showing the fragment, refresh, retry,
 * page-key changes, the top dialog's callback and a matching fans-club join event.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.live.FansClubRight
import com.brisazo.data.live.NPlayback
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorTopDialog
import com.brisazo.vision.vsnapp.anchor.widght.AnchorTrackReporter
import com.brisazo.vision.vsnapp.anchor.widght.TrackSource
import com.brisazo.vision.vsnapp.common.fansClub.FansClubDetailActivity
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_playback.*
import org.greenrobot.eventbus.Subscribe

/**
 * 播主回放 Fragment.
 */
class AnchorPlaybackFragment : VisionBaseFragment<AnchorPlaybackPresenter>(), PlaybackView, FansClubRightListener {

    private var adapter: AnchorPlaybackAdapter? = null

    /**
     * Opened from onMoreClick and released in onDestroyView.
     */
    private var lifecycleHelper: AnchorTopDialog? = AnchorTopDialog()

    private var playbackArgument: PlaybackArgument? = null

    /**
     * An empty page means the list is complete, so a "loaded all" footer is chosen. If the
     * adapter's first item is a FansClubRight, the no-height layout is used; otherwise
     * widget_loaded_all is used. For example, showMore([]) after playbacks selects
     * widget_loaded_all. A non-empty page only stops the loading indicator so the next page can be
     * requested.
     */
    private fun updateLoadState(list: List<Any>) {
        adapter?.let {
            if (list.isEmpty()) {
                val layoutType = if (it.hasOnlyNoRightItem()) {
                    R.layout.load_more_loaded_all_no_height
                } else {
                    R.layout.widget_loaded_all
                }
                val combinationAdapter = recycler_view?.adapter
                // The footer layout changes only when the view's adapter is a
                // LoadMoreCombinationAdapter. reloadData runs either way.
                if (combinationAdapter is LoadMoreCombinationAdapter<*>) {
                    combinationAdapter.setLoadedAllLayout(layoutType)
                }
                recycler_view?.reloadData()
            } else {
                recycler_view?.stopLoading()
            }
        }
    }

    private fun getAuthorName(): String? {
        return playbackArgument?.authorName
    }

    private fun getAuthorUserId(): String? {
        return playbackArgument?.authorUserId
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Read before the view exists so that getAuthorUserId already works in onViewCreated. It
        // stays null if the fragment was not built through createFragment.
        playbackArgument = arguments?.getParcelable("key_playback_argument")
    }

    override fun createPresenter(): AnchorPlaybackPresenter = AnchorPlaybackPresenter(this)

    override fun getScrollableView(): View? {
        return recycler_view
    }

    override fun getLayoutId(): Int = R.layout.fragment_playback

    override fun getPageTitle(): String {
        return "播主主页"
    }

    override fun needFloat(): Boolean {
        return true
    }

    override fun onFansClubClick(fansClubRight: FansClubRight) {
        onNoRightClick(fansClubRight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefreshLayout()
        // The user id must reach the presenter before the retry, load-more or refresh callbacks
        // can trigger loadPlaybacks.
        presenter.setUserId(getAuthorUserId())
        setupProgressContent()
        setupRecyclerView()
        // Paired with unregisterEventBus in onDestroyView, which lets onJoinFansClubResult receive
        // events only while the view exists.
        registerEventBus()

    }

    private fun setupProgressContent() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retrying from the error state reloads from the first page.
                presenter?.loadPlaybacks()
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = AnchorPlaybackAdapter()
        recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(PlaybackItemDecoration())
        recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // The true flag requests the next page, and its result arrives through showMore.
                presenter?.loadPlaybacks(true)
            }
        })
        adapter?.listener = this
    }

    private fun setupRefreshLayout() {
        setRefreshEnabled(true)
        // Load-more is turned off on the refresh layout because paging is driven by the recycler
        // view's own LoadMoreListener.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.loadPlaybacks()
            }
        })
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        refresh_layout.setEnableRefresh(enabled)
        refresh_layout.setEnableOverScrollDrag(enabled)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // The list is reloaded from the start every time the fragment is about to be shown.
        presenter?.loadPlaybacks()
    }

    /**
     * 接口点击事件.
     */
    override fun onMoreClick(item: NPlayback) {
        activity?.let {
            // A null artificial flag counts as false.
            val isVsn = item.artificial ?: false
            // The trailing lambda reloads the list when the dialog invokes it.
            lifecycleHelper?.show(it, getPageTitle(), isVsn, item.userId, "tape", item.id.toString()) {
                presenter?.loadPlaybacks()
            }
        }
    }

    /**
     * 跳转到直播回放界面
     */
    override fun onItemClick(item: NPlayback) {
        if (item.hasPermission()) {
            val roomId = item.roomId
            val screenWidth = item.originWidth
            val screenHeight = item.originHeight
            // The click is ignored without a toast if the room id or either dimension is missing.
            // The dimensions are only checked here, not passed on.
            if (roomId != null && screenWidth != null && screenHeight != null) {
                AnchorTrackReporter.trackPlaybackClick(TrackSource(getPageTitle(), "文章"), item)
                requireActivity().startActivity(LivePlayBackActivity.createIntent(requireActivity(),
                        null,
                        roomId.toString(),
                        item.id.toString()))
            }
        } else {
            AppToast.showToastRes(R.string.no_permission_for_playback)
        }
    }

    override fun showError() {
        progress_content.showError()
        stopRefresh()
    }

    override fun show(data: List<Any>) {
        showContent()
        // New data replaces the old, the list scrolls back to the top, and the footer state is
        // then recomputed from this page.
        adapter?.replaceData(data)
        recycler_view?.scrollToPosition(0)
        updateLoadState(data)
    }

    override fun showMore(data: List<Any>) {
        // Appends the page. An empty page marks the end of the list in updateLoadState.
        adapter?.appendData(data)
        updateLoadState(data)
    }

    override fun showContent() {
        progress_content.showContent()
        stopRefresh()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        stopRefresh()
    }

    fun stopRefresh() {
        // Ends the pull-to-refresh animation. showContent, showEmpty and showError all call this.
        refresh_layout.finishRefresh()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        // A page key being loaded or cleared triggers a full reload.
        presenter.loadPlaybacks()
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        presenter.loadPlaybacks()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        observable?.setAutoHideEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending request is cancelled, the dialog released and the event bus unregistered so
        // that no callback touches the destroyed views.
        presenter?.cancelRequest()
        lifecycleHelper?.release()
        unregisterEventBus()
    }

    /**
     * 无权限点击事件
     */
    private fun onNoRightClick(right: FansClubRight) {
        // Users who are not logged in get the login dialog, with no navigation and no tracking.
        if (!UserHelper.isLogin()) {
            LoginDialogFragment.showLoginFragment(childFragmentManager)
            return
        }

        activity?.let {
            // Without an author id, the click does nothing.
            this.getAuthorUserId()?.let { userId ->

                // 跳转到粉丝团详情页
                it.startActivity(FansClubDetailActivity.createIntent(it, userId))

                // The tracking label depends on whether the user has already joined the club.
                val trackTitle = if (right.isJoinedClub) "升级粉丝团查看更多回放" else "加入粉丝团查看更多回放"
                TrackHelper.trackNativeAppClick(getPageTitle(), trackTitle, hashMapOf(
                        "authorUserId" to getAuthorUserId(),
                        "authorname" to getAuthorName()
                ))
            }
        }
    }

    /**
     * 监听加入粉丝团状态结果
     */
    @Subscribe
    fun onJoinFansClubResult(event: FansClubEvent) {
        // Reloads only for subscribed events about this fragment's author. Other authors and
        // unsubscribed events are ignored.
        if (event.subscribed && event.userId == getAuthorUserId()) {
            presenter.loadPlaybacks()
        }
    }

    companion object PlaybackFragmentFactory {
        /**
         * Stores the argument under the same key that onPreCreate reads.
         */
        fun createFragment(data: PlaybackArgument): AnchorPlaybackFragment {
            return AnchorPlaybackFragment().apply {
                val args = Bundle()
                args.putParcelable("key_playback_argument", data)
                arguments = args
            }
        }
    }
}
