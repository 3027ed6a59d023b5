package com.brisazo.vision.vsnapp.search

import fc.recycleview.LoadMoreCombinationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.search.adapter.SearchResultAnchorAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultAnchorPresenter
import com.brisazo.vision.vsnapp.search.track.SearchTracker
import com.brisazo.vision.vsnapp.search.view.FollowAnchorListView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_search_result_anchor.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows anchor search results for the keyword held in keywordLiveData. A keyword change makes the
 * presenter search, and the presenter reports back through the FollowAnchorListView callbacks.
 * Follow state is kept in step through FollowAuthorEvent on EventBus and the HomeFollowedAnchor
 * observer.
 */
@Suppress("DEPRECATION", "EXPERIMENTAL_API_USAGE")
@NBSInstrumented
class SearchResultAnchorFragment : VisionBaseFragment<SearchResultAnchorPresenter>(), FollowAnchorListView, RecyclerViewOnTopListener.OnTopChangeListener, SearchKeywordListener, OnRefreshListener, LoadMoreListener {

    /**
     * The next page is requested only when a keyword is set; with a null keyword nothing is sent
     * to the presenter.
     */
    override fun onLoadMore() {
        keywordLiveData.value?.let {
            presenter.loadNextPage(it)
        }
    }

    /**
     * Falls back to a fixed default title when neither the arguments nor the saved state held one;
     * the result is also the page name used for tracking and passed to the adapter.
     */
    override fun getPageTitle(): String =
            mPageTitle ?: "搜索结果页"
    /**
     * Read in onPreCreate and written back in onSaveInstanceState, so the title survives
     * recreation.
     */
    private var mPageTitle: String? = null
    /**
     * Null until initViews runs, so the adapter?. calls in presenter callbacks that arrive before
     * then do nothing.
     */
    private var adapter: SearchResultAnchorAdapter? = null
    /**
     * The last trace id given by showMessage, sent with anchor visit tracking; empty until the
     * presenter reports one.
     */
    private var traceId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(SearchResultAnchorFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment", container)
        // The base class is called first, but the view it returns is ignored and this layout is
        // inflated instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_search_result_anchor, container, false).
                also {
                    NBSFragmentSession.fragmentOnCreateViewEnd(SearchResultAnchorFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment")
                }
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // Attached each time the page is about to show; detached again in onHiddenChanged and
        // onDestroyView.
        topListener.attach(search_anchor_recycler, this)
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        TrackHelper.trackAppPageView(pageTitle)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Saved state wins over arguments, so a title stored by onSaveInstanceState is used after
        // recreation; with neither present the title stays null and getPageTitle falls back.
        val data = (savedInstanceState ?: arguments)
        mPageTitle = data?.getString("key_page_title")
    }

    private fun initViews() {
        // Paging comes from the recycler's own load-more listener set below, so the refresh layout
        // only handles pull to refresh.
        search_result_anchor_smart_refresh.setEnableLoadMore(false)
        search_result_anchor_smart_refresh.setOnRefreshListener(this)
        adapter = SearchResultAnchorAdapter(pageTitle)
        search_anchor_recycler.adapter = adapter
        // layoutManager is lateinit and assigned only here, so reading it before onViewCreated
        // throws.
        layoutManager = LinearLayoutManager(activity)
        search_anchor_recycler.layoutManager = layoutManager
        search_anchor_recycler.setOnLoadMoreListener(this)
        // A tap tracks the visit with the current traceId, opens the anchor home page for the user
        // id (empty if null) and posts EmptyEventThree.
        adapter?.onItemClick = { data ->
            SearchTracker.trackAnchorVisit(pageTitle, data, traceId, "用户")
            activity?.let {
                it.startActivity(AnchorHomeActivity.buildIntent(requireActivity(), data.userId.orEmpty()))
            }
            EventBus.getDefault().post(EmptyEventThree())
        }
        // The follow button requests the opposite of the anchor's current state, so a followed
        // anchor is unfollowed and an unfollowed one is followed.
        adapter?.onAttentionClick = { dataBean ->
            SearchTracker.trackAnchorFollow(pageTitle, dataBean, "用户")
            toggleFollow(dataBean, !dataBean.isFollowed)
        }
        adapter?.onDataLoaded = {
            invokeLoginCall()
        }
        // Retry from the progress view reruns the search for the current keyword from the first
        // page, with the same flags as a keyword change.
        search_result_anchor_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                keywordLiveData.value?.let {
                    presenter.searchAnchors(it, cacheNextPage = false, createIfAbsent = true)
                }
            }
        })
    }

    /**
     * Requires a non-null userId, because the !! throws otherwise. In the response callback it
     * shows a toast, updates info.isFollowed and posts FollowAuthorEvent. This fragment receives
     * that event in onFollowAuthorSuccess, so the adapter row is refreshed through the event.
     */
    private fun toggleFollow(info: FollowAnchorInfo, isFollow: Boolean, callback: ((isFollow: Boolean) -> Unit)? = null) {
        SocialActions.followUser(info.userId!!, isFollow, { _: FollowResponse? ->
            if (isFollow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            callback?.invoke(!isFollow)
            // Set before the event is built, so the event's followed flag equals isFollow.
            info.isFollowed = isFollow
            EventBus.getDefault().post(FollowAuthorEvent(info.isFollowed, info.userId ?: ""))
        })
    }

    override fun showMessage(traceId: String) {
        this.traceId = traceId
    }

    /**
     * Adds the page to the adapter. A page of fewer than 20 items counts as the last one: 7 or 0
     * items show the no-more footer, while 20 items only end the loading state so another load can
     * start.
     */
    override fun setAnchors(list: List<FollowAnchorInfo>) {
        adapter?.appendAnchors(list.toMutableList())
        if (list.size < 20) {
            (search_anchor_recycler.adapter as? LoadMoreCombinationAdapter<*>)?.showNoMore()
        } else {
            search_anchor_recycler.stopLoading()
        }
    }

    override fun createPresenter(): SearchResultAnchorPresenter {
        return SearchResultAnchorPresenter(this)
    }

    /**
     * Reruns the search without createIfAbsent. The refresh indicator closes after a fixed 2500
     * ms, not when results arrive.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        keywordLiveData.value?.let {
            presenter.searchAnchors(it, cacheNextPage = false)
        }
        search_result_anchor_smart_refresh.postDelayed({
            // The ?. covers the view being null when the delayed action runs.
            search_result_anchor_smart_refresh?.finishRefresh()
        }, 2500)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("key_page_title", mPageTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The observer is owned by the fragment, not the view, so onDestroyView removes it by
        // owner to keep a recreated view from adding a second one.
        HomeFollowedAnchor.getInstance().observe(this, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                showAnchors(data)
            }
        })
        // A fresh LiveData is created for each view, and its observer is tied to
        // viewLifecycleOwner, so an observer from an earlier view never outlives it. A keyword set
        // before this point is carried over from the old instance and starts a search.
        keywordLiveData = KeywordLiveData().apply { value = keywordLiveData.value }
        // Null keywords, which clearSearch sets, and blank keywords are ignored. A non-blank
        // keyword is set on the adapter before the first-page search starts.
        keywordLiveData.observe(viewLifecycleOwner, Observer<String> { key ->
            key?.let {
                if (key.isNotBlank()) {
                    adapter?.setKeyword(key)
                    presenter.searchAnchors(key, cacheNextPage = false, createIfAbsent = true)
                }
            }
        })
    }

    /**
     * Hands the followed-anchor snapshot to the adapter so the follow buttons match it.
     */
    fun showAnchors(anchors: UserFollowedAnchor) {
        adapter?.bindAttentions(anchors)
    }


    lateinit var layoutManager: LinearLayoutManager

    /**
     * The shadow is hidden while the list sits at the top and shown once it is scrolled.
     */
    override fun onTopChanged(isTop: Boolean) {
        if (isTop) {
            top_shadow.hideView()
        } else {
            top_shadow.showView()
        }
    }

    /**
     * Switches the progress view to the content, passes the list to the adapter's setAnchors, then
     * applies the same 20-item end check as setAnchors.
     */
    override fun appendAnchors(list: List<FollowAnchorInfo>) {
        search_result_anchor_progress_content.showContent()
        adapter?.setAnchors(list.toMutableList())
        if (list.size < 20) {
            (search_anchor_recycler.adapter as? LoadMoreCombinationAdapter<*>)?.showNoMore()
        } else {
            search_anchor_recycler.stopLoading()
        }
    }

    /**
     * An empty list gets the full progress view; when rows already exist, the lighter loading
     * state is shown over them.
     */
    override fun showLoading() {
        if ((adapter?.itemCount ?: 0) == 0) {
            search_result_anchor_progress_content.showProgress()
        } else {
            search_result_anchor_progress_content.showLoading()
        }
    }

    /**
     * With the keyword set to null, the observer starts no search, and onLoadMore and retry do
     * nothing until a new keyword arrives.
     */
    override fun clearSearch() {
        adapter?.clearAnchors()
        keywordLiveData.value = null
    }

    override fun showError() {
        search_result_anchor_progress_content.showError()
    }

    override fun showEmpty() {
        search_result_anchor_progress_content.showEmpty()
    }

    fun loadData() {}

    companion object {
        /**
         * Stores the title under the same key that onPreCreate reads.
         */
        fun newInstance(pageTitle: String): SearchResultAnchorFragment {
            return SearchResultAnchorFragment().apply {
                this.arguments = Bundle().apply {
                    putString("key_page_title", pageTitle)
                }
            }
        }
    }

    /**
     * LiveData's value setter must run on the main thread. The observer only fires while the
     * view's lifecycle is at least started; a value set earlier is kept and copied into the new
     * LiveData in onViewCreated.
     */
    override fun setKeyword(str: String) {
        keywordLiveData.value = str
    }

    /**
     * A var because onViewCreated replaces it for each view.
     */
    private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()
    /**
     * The same listener instance is attached and detached across show, hide and view destruction.
     */
    private val topListener = RecyclerViewOnTopListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(SearchResultAnchorFragment::class.java.name)
        super.onCreate(savedInstanceState)
        // Registration runs from onCreate to onDestroy, which is longer than the view's life.
        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateEnd(SearchResultAnchorFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(search_anchor_recycler)
        HomeFollowedAnchor.getInstance().removeObservers(this)
    }

    /**
     * Delivered on the main thread because it changes adapter rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        adapter?.updateFollowState(event.followed, event.userId)
    }

    /**
     * A hidden fragment stops tracking whether the list is at the top; the listener is reattached
     * when the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(search_anchor_recycler)
        } else {
            topListener.attach(search_anchor_recycler, this)
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SearchResultAnchorFragment::class.java.name, isVisible())
        super.onPause()
    }

    override fun onResume() {
        // The session begin calls come before super and the end calls after it, bracketing the
        // framework's lifecycle work.
        NBSFragmentSession.fragmentSessionResumeBegin(SearchResultAnchorFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(SearchResultAnchorFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SearchResultAnchorFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(SearchResultAnchorFragment::class.java.name, "com.brisazo.vision.vsnapp.search.SearchResultAnchorFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SearchResultAnchorFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
