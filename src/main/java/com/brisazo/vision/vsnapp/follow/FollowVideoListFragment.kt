/*
 * Runs the follow home page: a horizontal row of followed and recommended anchors above a child
 * FollowVideoFragment feed, inside an AppBarLayout with pull-to-refresh. FollowVideoListPresenter
 * loads the anchor list and reports back through showLoading, showError and onFollowListLoaded.
 * reloadData refreshes the presenter and the child feed together. The pendingRefresh flag is set
 * by an empty result or by a FollowAuthorEvent from EventBus, and it defers a reload until
 * onAfterShowCompat. Anchor clicks open AnchorHomeActivity and are tracked with TrackHelper.
 */
package com.brisazo.vision.vsnapp.follow

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.user.Attention
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.common.videoList.fragment.FollowVideoFragment
import com.brisazo.vision.vsnapp.eventbus.EmptyEventFive
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.follow.adapter.FollowListListener
import com.brisazo.vision.vsnapp.follow.adapter.FollowVideoListAdapter
import com.brisazo.vision.vsnapp.follow.data.FollowVideoListData
import com.brisazo.vision.vsnapp.follow.FollowAnchorHolder
import com.brisazo.vision.vsnapp.follow.presenter.FollowVideoListPresenter
import com.brisazo.vision.vsnapp.follow.view.FollowView
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.subMine.attention.AttentionActivity
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_follow_video_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class FollowVideoListFragment : VisionBaseFragment<FollowVideoListPresenter>(), FollowView, FollowListListener, GestureCallback {
    /**
     * Created in initRecyclerView and null before onViewCreated, so every use goes through ?. and
     * showError counts a null adapter as zero items.
     */
    private var adapter: FollowVideoListAdapter? = null

    /**
     * Either the child fragment restored under fragmentTag or a new one, set in initVideoFragment;
     * reloadData and onRefreshed forward to it.
     */
    private var videoFragment: FollowVideoFragment? = null

    private val fragmentTag = "videoFragmentTag"

    /**
     * Set when the list comes back empty or a follow/unfollow event arrives; onAfterShowCompat
     * consumes it by reloading once and resetting it to false.
     */
    private var pendingRefresh = false


    override fun getPageTitle(): String = "关注首页"

    override fun createPresenter(): FollowVideoListPresenter = FollowVideoListPresenter(this)

    override fun showLoading() {
        follow_video_list_progress_content.showProgress()
    }

    override fun showError() {
        finishRefresh()

        // With items already shown (say 3), a failed load keeps them visible and only toasts. With
        // 0 items or no adapter, the full error view appears, and its retry runs loadVideoList.
        if ((adapter?.itemCount ?: 0) > 0) {
            follow_video_list_progress_content.showContent()
            showErrorToast()
        } else {
            follow_video_list_progress_content.showError()
        }
    }

    override fun onFollowListLoaded(data: FollowVideoListData) {
        follow_video_list_progress_content.showContent()

        // Hands the followers to the adapter and then stops the pull-to-refresh indicator, whether
        // or not the list is empty.
        adapter?.setItems(data.followers)
        finishRefresh()

        // An empty follow list does not reload here. It sets pendingRefresh and posts
        // EmptyEventFive, and the reload runs the next time the page is shown in
        // onAfterShowCompat.
        if (data.count <= 0) {
            pendingRefresh = true
            EventBus.getDefault().post(EmptyEventFive())
        }
    }

    override fun onRecommendClick(followAnchorInfo: FollowAnchorInfo) {
        activity?.apply {
            startActivity(AnchorHomeActivity.buildIntent(requireActivity(), followAnchorInfo.userId ?: ""))
        }

        // Recommended anchors are tracked with isRecommended true, which trackAnchorEntrance
        // records as 是.
        trackAnchorEntrance(entrance = "播主栏", nickname = followAnchorInfo.nickname, userId = followAnchorInfo.userId, isRecommended = true)
    }

    override fun onAttentionClick(attention: Attention) {
        activity?.apply {
            // Opens the anchor by followId, while the tracking call below reports the nested
            // user's userId.
            startActivity(AnchorHomeActivity.buildIntent(requireActivity(), attention.followId ?: ""))
        }

        trackAnchorEntrance(entrance = "播主栏", nickname = attention.user?.nickname, userId = attention.user?.userId)
    }

    override fun onMoreClick() {
        activity?.apply {
            // Navigation and the click event both sit inside activity?.apply, so neither happens
            // once the fragment is detached.
            startActivity(Intent(this, FollowAnchorActivity::class.java))

            TrackHelper.trackNativeAppClick(getPageTitle(), "更多关注")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreate already registers, so this guard avoids a double registration for the first
        // view; after onDestroyView has unregistered, it registers again for the new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initListeners()
        initViews()
        initVideoFragment()

        // Observed after initRecyclerView so updateAnchor has an adapter; tied to
        // viewLifecycleOwner so the observer ends with the view, and null values are skipped.
        FollowAnchorHolder.anchorInfo.observe(viewLifecycleOwner, Observer {
            it?.let { updateAnchor(it) }
        })
    }

    /**
     * 触发刷新之前，需要先处理好页面上的一些状态
     * 比如折叠到顶等。
     */
    override fun onRefreshed() {
        // Resetting the AppBarLayout behavior offset to 0 expands the bar fully; if the layout
        // params are not CoordinatorLayout ones or the behavior is another type, this step is
        // skipped.
        val appBarLayout = follow_app_bar
        val cLp = appBarLayout.layoutParams
        val params = if (cLp is CoordinatorLayout.LayoutParams) cLp else null
        val behavior = params?.behavior
        if (behavior is AppBarLayout.Behavior) {
            behavior.setTopAndBottomOffset(0)
        }

        videoFragment?.scrollToTop()

        // autoRefresh shows the refresh header and fires the OnRefreshListener from
        // initRefreshLayout, so the reload itself goes through reloadData.
        refresh_layout?.autoRefresh()
    }

    private fun finishRefresh() {
        refresh_layout.finishRefresh()
    }

    private fun reloadData() {
        // Passes false, while the error-view retry calls loadVideoList() with its default; the
        // child feed is refreshed in the same step so both parts of the page reload together.
        presenter?.loadVideoList(false)
        videoFragment?.onRefreshed()
    }

    /**
     * A page key that is cleared or loaded reloads both the list and the child feed.
     */
    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        reloadData()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        reloadData()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()

        TrackHelper.trackAppPageView("关注首页")

        if (pendingRefresh) {
            // The flag is cleared after reloadData, so one pending request gives one reload on the
            // next show.
            reloadData()
            pendingRefresh = false
        }
    }


    private fun initListeners() {
        follow_all_follow.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                activity?.apply {
                    startActivity(Intent(this, AttentionActivity::class.java).apply { putExtra(BaseAttentionFragment.getUserIdKey(), UserHelper.getUser().userId) })
                }

                val event = SensorsDataHelper.EventBuilder("NativeAppClick")
                event.setEventName("查看更多关注")
                event.setTitle("关注首页")
                event.track()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        follow_video_list_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry from the error view reloads only the anchor list, not the child video
                // feed.
                presenter.loadVideoList()
            }
        })

        follow_app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) {
                choice_top_shadow.hideView()
            } else {
                choice_top_shadow.showView()
            }
        })
    }

    private fun initViews() {
        initRecyclerView()
        initRefreshLayout()
    }

    private fun initVideoFragment() {
        // Looks up the tag first so a restored child fragment is reused instead of adding a second
        // one, then puts it in the container under the same tag.
        val fragment = FragmentHelper.findFragmentByTag(childFragmentManager, fragmentTag)
        videoFragment = fragment as? FollowVideoFragment ?: FollowVideoFragment.newInstance()
        FragmentHelper.replaceInContainerWithTag(childFragmentManager, videoFragment, fragmentTag)
    }

    private fun initRecyclerView() {
        adapter = FollowVideoListAdapter()

        follow_video_user_recycler.adapter = adapter
        follow_video_user_recycler.layoutManager = LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)
        // This fragment implements FollowListListener, so adapter clicks come back to the
        // onRecommendClick, onAttentionClick and onMoreClick overrides.
        adapter?.listener = this
    }

    private fun initRefreshLayout() {
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadData()
            }
        })
    }

    private fun updateAnchor(anchor: FollowAnchorInfo) {
        // Anchors pushed through FollowAnchorHolder are added to the recommended part of the row.
        adapter?.addRecommendAnchor(anchor)
    }

    fun trackAnchorEntrance(entrance: String, nickname: String?, userId: String?, isRecommended: Boolean = false) {
        // For a recommended click the extra map is {authorentrance=播主栏, isrecommended=是};
        // trackEvent then adds authorname and authorUserId before sending.
        trackEvent(title = "点击进入播主主页", authorName = nickname, authorUserId = userId, extra = hashMapOf<String, Any?>("authorentrance" to entrance, "isrecommended" to if (isRecommended) "是" else "否"))
    }

    private fun trackEvent(title: String, authorName: String?, authorUserId: String?, extra: HashMap<String, Any?>) {
        // Writes into the caller's map, so each call needs a fresh map such as the one
        // trackAnchorEntrance builds.
        extra["authorname"] = authorName
        extra["authorUserId"] = authorUserId
        TrackHelper.trackNativeAppClick(getPageTitle(), title, extra)
    }

    companion object {
        fun create(): FollowVideoListFragment = FollowVideoListFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the guarded register in onViewCreated; FollowAuthorEvents posted while there
        // is no view are not received.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(FollowVideoListFragment::class.java.name)
super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateEnd(FollowVideoListFragment::class.java.name)
}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Any follow change marks the list stale so the next show reloads it.
        pendingRefresh = true

        // Unfollowing removes the user from the followed entries, and following removes them from
        // the recommended entries; the full list is rebuilt on the next reload.
        if (!event.followed) {
            adapter?.removeAttention(event.userId)
        } else {
            adapter?.removeRecommendAnchor(event.userId)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowVideoListFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.FollowVideoListFragment", container)

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_follow_video_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowVideoListFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.FollowVideoListFragment")
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowVideoListFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowVideoListFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.FollowVideoListFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(FollowVideoListFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.FollowVideoListFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowVideoListFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.FollowVideoListFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(FollowVideoListFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.FollowVideoListFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowVideoListFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
