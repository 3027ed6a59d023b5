/*
 * Shows one category's list of anchors, page by page, and lets the user open an anchor or follow
 * and unfollow them. The presenter loads data and calls back into onAnchorsLoaded or
 * onMoreAnchorsLoaded, which fill the adapter. Adapter clicks go either to navigation or to
 * requestFollow, and requestFollow sends the follow request through SocialActions. On success it
 * posts a FollowAuthorEvent, which this fragment also receives to refresh the matching row.
 * onViewCreated must run before the first load, because it reads the category arguments and
 * creates the adapter that the load callbacks write into.
 */
package com.brisazo.vision.vsnapp.follow

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.follow.adapter.FollowCategoryRvAdapter
import com.brisazo.vision.vsnapp.follow.presenter.FollowAnchorListPresenter
import com.brisazo.vision.vsnapp.follow.view.FollowAnchorListView
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class FollowAnchorListFragment : VisionBaseFragment<FollowAnchorListPresenter>(),
    FollowAnchorListView,
    RecyclerViewOnTopListener.OnTopChangeListener {
    /**
     * Filled from the "category_id" argument in onViewCreated and passed to every presenter load;
     * it stays 0 when no argument was set.
     */
    private var categoryId = 0
    private var categoryName = ""
    /**
     * Rebuilt by each setupRecyclerView call; the load callbacks and follow events do nothing
     * while it is null.
     */
    private var adapter: FollowCategoryRvAdapter? = null
    /**
     * Attached when the page is shown or un-hidden, and detached when it is hidden or its view is
     * destroyed; while attached, it reports to onTopChanged.
     */
    private val topListener = RecyclerViewOnTopListener()
    override fun getPageTitle(): String = "播主列表页"

    override fun getLayoutId(): Int =
        R.layout.fragment_follow_anchor_list

    override fun needFloat(): Boolean = true

    /**
     * The retry tap on the progress widget repeats the same first-page load that onBeforeShow
     * makes.
     */
    private fun bindProgressRetry() {
        val progressContent: ProgressContent = requireView().findViewById(R.id.progress_content)
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter?.loadAnchors(categoryId, false, true)
            }
        })
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // The top listener is attached here, before loading, so the shadow state follows the list
        // from the first scroll.
        topListener.attach(requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler), this)
        presenter?.loadAnchors(categoryId, false, true)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView("播主列表页")
    }

    override fun createPresenter(): FollowAnchorListPresenter {
        return FollowAnchorListPresenter(this)
    }

    fun setupRecyclerView() {
        adapter = FollowCategoryRvAdapter()
        val recyclerView = requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(getActivity()))
        recyclerView.setOnLoadMoreListener(LoadMoreListener {
            // The second argument is true here, unlike the first-page calls, so the presenter
            // answers through onMoreAnchorsLoaded.
            presenter.loadAnchors(categoryId, true)
        })
        adapter?.itemClickListener = itemClick@{ followAnchorInfo: FollowAnchorInfo ->
            val isAnchorNow = followAnchorInfo.liveInfo?.id != null && followAnchorInfo.liveInfo?.id != 0
            if (isAnchorNow) {
                gotoLiveRoom(getActivity(), liveId = followAnchorInfo.liveInfo?.id.toString())
            } else {
                // With a null userId, the lambda returns here, so nothing opens and
                // trackAnchorEnter is skipped.
                gotoAnchorHome(getActivity(), followAnchorInfo.userId ?: return@itemClick)
            }
            trackAnchorEnter(followAnchorInfo, isAnchorNow)
        }
        adapter?.followClickListener = { followAnchorInfo: FollowAnchorInfo -> toggleFollow(followAnchorInfo) }
    }

    override fun onTopChanged(isTop: Boolean) {
        // The shadow is shown whenever the list is scrolled away from the top and hidden when it
        // is back at the top.
        requireView().findViewById<ImageView>(R.id.top_shadow).setVisible(!isTop)
    }

    override fun onAnchorsLoaded(data: MutableList<FollowAnchorInfo>) {
        // An empty first page shows the empty state and leaves the adapter unchanged.
        if (data.isEmpty()) {
            showEmpty()
        } else {
            adapter?.setAnchors(data)
            // The split is at 20 rows: a page of 12 takes the reloadData branch, and a page of 20
            // or more takes stopLoading. onMoreAnchorsLoaded applies the same rule.
            if (data.size < 20) {
                requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler).reloadData()
            } else {
                requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler).stopLoading()
            }
        }
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    override fun onMoreAnchorsLoaded(data: MutableList<FollowAnchorInfo>) {
        // New rows are appended to what is already shown, and no empty state is shown for an empty
        // page.
        adapter?.appendAnchors(data)
        if (data.size < 20) {
            requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler).reloadData()
        } else {
            requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler).stopLoading()
        }
    }

    /**
     * Called by the HomeFollowedAnchor observer registered in onViewCreated; follow flags are
     * updated in place before invokeLoginCall runs.
     */
    fun updateUserData(userData: UserFollowedAnchor) {
        adapter?.updateFollowStatus(userData)
        invokeLoginCall()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate and again in onViewCreated for a recreated view, while
        // unregistration happens in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be recreated after this, so onViewCreated registers again only when
        // isRegistered is false. This avoids a double registration, which EventBus rejects with an
        // exception.
        EventBus.getDefault().unregister(this)
        topListener.detach(requireView().findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler))
        // Removes the observer added in onViewCreated, so the next view adds a single fresh one.
        HomeFollowedAnchor.getInstance().removeObservers(this)
    }

    /**
     * Runs on the main thread because it touches the adapter; it also receives the events that
     * requestFollow posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        adapter?.updateFollowState(event.userId, event.followed)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view can be absent when the hidden state changes, so the attach or detach runs only
        // if the list exists.
        val recyclerView = view?.findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler)
        if (recyclerView != null) {
            if (hidden) {
                topListener.detach(recyclerView)
            } else {
                topListener.attach(recyclerView, this)
            }
        }
    }

    /**
     * Returns null until the view exists and after it is destroyed.
     */
    override fun getScrollableView(): View? = view?.findViewById<LoadMoreRecycleView>(R.id.follow_author_recycler)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key names must match the ones written in newInstance; without arguments, the values
        // fall back to 0 and "".
        categoryId = arguments?.getInt("category_id") ?: 0
        categoryName = arguments?.getString("category_name") ?: ""
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setupRecyclerView()
        bindProgressRetry()
        HomeFollowedAnchor.getInstance().observe(this, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                updateUserData(data)
            }
        })
    }

    private fun trackAnchorEnter(anchor: FollowAnchorInfo, isLive: Boolean) {
        val map: MutableMap<String, String?> = HashMap()
        map["authorUserId"] = anchor.userId ?: ""
        map["authorname"] = anchor.nickname ?: ""
        map["navigationname"] = categoryName
        map["from"] = "分类"
        val clickName = if (isLive) "点击进入直播室" else "点击进入播主主页"
        TrackHelper.trackNativeAppClick(getPageTitle(), clickName, map)
    }

    private fun trackFollowClick(anchor: FollowAnchorInfo) {
        val map: MutableMap<String, String?> = HashMap()
        map["authorUserId"] = anchor.userId ?: ""
        map["authorname"] = anchor.nickname ?: ""
        map["navigationname"] = categoryName
        // This runs after requestFollow has set isFollowed, so the recorded result is the new
        // follow state.
        map["followresult"] = if (anchor.isFollowed) "是" else "否"
        map["from"] = "分类"
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击关注播主", map)
    }

    private fun toggleFollow(anchor: FollowAnchorInfo) {
        // No callback is passed, so a toggle only updates the flag, the event and the tracking.
        requestFollow(anchor, !anchor.isFollowed)
    }

    private fun requestFollow(anchor: FollowAnchorInfo, newState: Boolean, callback: ((Boolean) -> Unit)? = null) {
        // Follow requests require a non-null userId. A null value returns here, before any request
        // is sent.
        val userId = anchor.userId ?: return
        // Everything below runs only in the success callback. A failed request leaves isFollowed
        // and the rows unchanged.
        SocialActions.followUser(userId, newState, { _: FollowResponse? ->
            if (newState) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            // The flag is set before the event and the tracking call, so both see the new state.
            anchor.isFollowed = newState
            EventBus.getDefault().post(FollowAuthorEvent(anchor.isFollowed, anchor.userId ?: ""))
            // The callback, when given, receives the opposite of newState.
            callback?.invoke(!newState)
            trackFollowClick(anchor)
        })
    }

    companion object {
        /**
         * Stores the category in the arguments bundle, which onViewCreated reads back. Keys
         * "category_id" and "category_name" must stay in sync with it.
         */
        fun newInstance(categoryId: Int, categoryName: String): FollowAnchorListFragment {
            val fragment = FollowAnchorListFragment()
            val args = Bundle()
            args.putInt("category_id", categoryId)
            args.putString("category_name", categoryName)
            fragment.arguments = args
            return fragment
        }
    }
}
