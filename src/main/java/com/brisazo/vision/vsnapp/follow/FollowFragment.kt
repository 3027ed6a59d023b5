package com.brisazo.vision.vsnapp.follow

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.network.NetworkChecker
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.event.SensorsEventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.event.FollowAuthorEvent
import com.brisazo.vision.vsnapp.event.RefreshCountEvent
import com.brisazo.vision.vsnapp.event.VideoListEvent
import com.brisazo.vision.vsnapp.ext.showNetworkErrorToast
import com.brisazo.vision.vsnapp.follow.adapter.AuthorAdapter
import com.brisazo.vision.vsnapp.follow.adapter.CategoryAdapter
import com.brisazo.vision.vsnapp.follow.contract.FollowView
import com.brisazo.vision.vsnapp.follow.presenter.FollowFragmentPresenter
import com.brisazo.vision.vsnapp.helper.TrackingHelper
import com.brisazo.vision.vsnapp.helper.VideoActionHelper
import com.brisazo.vision.vsnapp.home.AutoPlayHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.exposure.ExposureTracker
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.VisionErrorView
import com.belromex.appframework.event.LoginEvent

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_follow.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor

@NBSInstrumented
class FollowFragment : VisionBaseFragment(), FollowView, ExposureTracker.ExposureListener {

    private val exposureTracker = ExposureTracker()

    private var showTitleBar = true
    private var showLeftBack = true
    private var showTopDivider = true
    private var titleText: String? = null

    companion object FragmentFactory {

        fun newInstance(
            showTitleBar: Boolean = true,
            showLeftBack: Boolean = true,
            showTopDivider: Boolean = true,
            titleText: String? = null
        ): FollowFragment {
            val fragment = FollowFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_show_title_bar", showTitleBar)
            bundle.putBoolean("is_show_left_back_btn", showLeftBack)
            bundle.putBoolean("is_show_top_divider_line", showTopDivider)
            bundle.putString("key_title_text", titleText)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.brisazo.vision.vsnapp.follow.FollowFragment")
        super.onCreateView(inflater, container, savedInstanceState)
        var inflate = inflater.inflate(R.layout.fragment_follow, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,container,"com.brisazo.vision.vsnapp.follow.FollowFragment")
        return inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun showCategories(categories: List<FollowCategory>) {
        hasLoaded = true
        follow_anchor_list_progress_content.showContent()
        categoryId = categories[0].id
        loadAuthors()
        categoryAdapter?.run {
            update(categories)
        }
    }

    /**
     * 登录成功, 刷新 关注列表 数据.
     */
    private fun refreshIfPending() {
        if (pendingRefresh) {
            loadFollowList()
            pendingRefresh = false
        }
    }

    /**
     * 登录成功之后, 刷新数据.
     */
    private var pendingRefresh: Boolean = false

    /**
     * 登录成功之后, 刷新数据.
     *
     * @param event 登录成功事件
     */
    @Subscribe
    fun afterLoginEvent(event: LoginEvent) {
        if (userVisibleHint) {
            loadFollowList()
        } else {
            pendingRefresh = true
        }
    }

    /**
     * 关注数.
     */
    private var followCount: Int = 0

    /**
     * 分类id.
     */
    private var categoryId: Int = 0

    /**
     * 分类列表 adapter.
     */
    private var categoryAdapter: CategoryAdapter? = null

    /**
     * 是否已加载
     */
    private var hasLoaded = false

    override fun showNetworkState() {
        if ((categoryAdapter?.itemCount ?: 0) > 0) {
            follow_anchor_list_progress_content.showContent()
            showNetworkErrorToast()
            return
        }
        follow_anchor_list_progress_content.showError()
        if (!NetworkChecker.isNetworkAvailable(context!!)) {
            (follow_anchor_list_progress_content.errorView as VisionErrorView).showNoNetwork()
        } else {
            (follow_anchor_list_progress_content.errorView as VisionErrorView).showLoadFailed()
        }

    }

    override fun showListLoading() {
        follow_anchor_list_progress_content.showEmptyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initViews()
        initTitleBar()
        initClickListeners()
        recyclerHelper = AutoPlayHelper(this)
        recyclerHelper?.attach(follow_author_recycler)
    }

    private fun initTitleBar() {
        title_bar_cl.visibility = if (showTitleBar) View.VISIBLE else View.GONE
        follow_title_left.visibility = if (showLeftBack) View.VISIBLE else View.GONE
        top_line.visibility = if (showTopDivider) View.VISIBLE else View.GONE
    }

    private var recyclerHelper: AutoPlayHelper? = null
    override fun releaseHelper() {
        super.releaseHelper()
        recyclerHelper?.release()
    }

    private fun readArguments() {
        showTitleBar = arguments?.getBoolean("is_show_title_bar", true) ?: true
        showLeftBack = arguments?.getBoolean("is_show_left_back_btn", true) ?: true
        showTopDivider = arguments?.getBoolean("is_show_top_divider_line", true) ?: true
        titleText = arguments?.getString("key_title_text")
    }

    fun loadFollowList() {
        (presenter as FollowFragmentPresenter).loadCategories()
        (presenter as FollowFragmentPresenter).loadFollowCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        authorAdapter?.setFollowState(event.userId, event.followState)
    }

    /**
     * 作者列表.
     */
    private var authorAdapter: AuthorAdapter? = null

    fun initViews() {
        if (!titleText.isNullOrEmpty()) {
            title_bar.text = titleText
        }
        authorAdapter = AuthorAdapter()
        follow_author_recycler.adapter = authorAdapter
        follow_author_recycler.layoutManager = LinearLayoutManager(activity)
        follow_author_recycler.setOnLoadMoreListener {
            (presenter as FollowFragmentPresenter).loadMoreAuthors(categoryId)
        }
        authorAdapter?.onClick {
            trackAnchorClick(it)
            activity?.startActivity(AnchorHomeActivity.createIntent(activity!!, it.userId ?: return@onClick))
        }
        authorAdapter?.onFollowClick { dataBean, _ ->
            notifyFollowUserRequest(dataBean, !dataBean.isFollowed)
            if (checkLogin(dataBean)) {
                toggleFollow(dataBean, !dataBean.isFollowed)
            }
        }
        categoryAdapter = CategoryAdapter()
        follow_category_rv.adapter = categoryAdapter
        follow_category_rv.layoutManager = LinearLayoutManager(activity)
        categoryAdapter?.onClick { category: FollowCategory, position: Int ->
            categoryId = category.id
            (presenter as FollowFragmentPresenter).loadAuthors(categoryId, false)
            SensorsEventBuilder("NativeAppClick")
                    .withElement("切换播主分类")
                    .withPage("")
                    .track()
        }
    }

    fun checkLogin(dataBean: FollowAnchorInfo): Boolean {
        if (!UserHelper.isLoginUser()) {
            LoginDialogFragment.show(childFragmentManager) {}
            return false
        } else
            return true
    }

    /**
     * 关注或者取消关注
     *
     * @param dataBean 作者
     */
    private fun toggleFollow(dataBean: FollowAnchorInfo, follow: Boolean) {
        setFollowState(dataBean, follow, {})
    }

    /**
     * 关注或取消关注.
     *
     * @param followState  true 关注, false 不关注
     * @param dataBean     要关注的用户
     */
    private fun setFollowState(dataBean: FollowAnchorInfo,
                               followState: Boolean,
                               callback: ((Boolean) -> Unit)?) {
        VideoActionHelper.follow(
            dataBean.userId!!, followState,
            success = {
                if (followState) {
                    AppToast.showToast("")
                } else {
                    AppToast.showToast("")
                }

                callback?.invoke(!followState)
                dataBean.isFollowed = followState
                EventBus.getDefault().post(FollowAuthorEvent(dataBean.isFollowed, dataBean.userId ?: ""))
                setFollowCount(if (followState) followCount + 1 else followCount - 1)
            }
        )
    }

    /**
     * 通知关注
     *
     * @param dataBean
     * @param isFollow
     */
    private fun notifyFollowUserRequest(dataBean: FollowAnchorInfo, isFollow: Boolean) {
        TrackingHelper.trackFollow("", User().apply {
            userId = dataBean.userId ?: ""
            nickname = dataBean.nickname ?: ""
        }, isFollow, "")
    }

    override fun setAuthors(list: List<FollowAnchorInfo>) {
        authorAdapter?.run {
            refresh(list)
        }
        if (list.size < 20) {
            follow_author_recycler.showNoMore()
        } else {
            follow_author_recycler.loadMoreComplete()
        }
    }

    override fun showContent() {
        follow_progress_content.showContent()
    }

    override fun appendAuthors(list: List<FollowAnchorInfo>) {
        authorAdapter?.run {
            append(list)
        }
        if (list.size < 20) {
            follow_author_recycler.showNoMore()
        } else {
            follow_author_recycler.loadMoreComplete()
        }
    }

    override fun showLoading() {
        follow_progress_content.showLoading()
    }

    private fun initClickListeners() {
        follow_watch_video.setOnClickListener {
            openVideoList()
        }
        follow_title_left.setOnClickListener {
            activity?.finish()
        }
        follow_anchor_list_progress_content.setProgressItemClickListener {
            (presenter as FollowFragmentPresenter).loadCategories()
            (presenter as FollowFragmentPresenter).loadFollowCount()
        }
        follow_title_right.setOnClickListener {
            activity!!.startActivity(Intent(activity, FollowSearchAuthorActivity::class.java))
            SensorsEventBuilder("NativeAppClick")
                    .withElement("")
                    .withPage("")
                    .track()
        }
        follow_progress_content.setProgressItemClickListener {
            follow_progress_content.showProgress()
            (presenter as FollowFragmentPresenter).loadAuthors(categoryId, false)
        }
    }

    /**
     * 如果在关注的直播列表内
     */
    private fun isInFollowHost() = activity is FollowActivity || activity is FollowVideoListActivity

    /**
     * 请求数据.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        refreshIfPending()
        AnalyticsTracker.trackPageView("")
        if (hasLoaded) {
            loadAuthors()
        }
    }

    /**
     * 加载数据.
     */
    fun loadAuthors() {
        (presenter as FollowFragmentPresenter).loadAuthors(categoryId, false)
    }

    private fun openVideoList() {
        if (UserHelper.isLoginUser()) {
            if (followCount > 0) {
                EventBus.getDefault().post(VideoListEvent())
                if (isInFollowHost()) {
                    activity!!.finish()
                    startActivity(FollowVideoListActivity.createIntent(activity!!))
                }
            } else {
                AppToast.showToast("")
            }
        }
    }

    override fun createPresenter(): FollowFragmentPresenter {
        return FollowFragmentPresenter(this)
    }

    override fun setFollowCount(num: Int) {
        follow_num.text = "$num"
        followCount = num
        if (followCount > 0) {
            follow_watch_video.backgroundColor = ContextCompat.getColor(context!!, R.color.ffd500)
            follow_watch_video.setTextColor(ContextCompat.getColor(context!!, R.color.color_1a1a1a))
        } else {
            follow_watch_video.backgroundColor = ContextCompat.getColor(context!!, R.color.color_999999)
            follow_watch_video.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        }
    }

    /**
     * 刷新关注数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCount(event: RefreshCountEvent) {
        (presenter as FollowFragmentPresenter).loadFollowCount()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        exposureTracker.attach(follow_author_recycler, this)
        loadFollowList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        exposureTracker.detach(follow_author_recycler)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,"com.brisazo.vision.vsnapp.follow.FollowFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,"com.brisazo.vision.vsnapp.follow.FollowFragment")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            exposureTracker.detach(follow_author_recycler)
        } else {
            exposureTracker.attach(follow_author_recycler, this)
        }
    }

    override fun setTopDividerVisible(visible: Boolean) {
        if (!visible) {
            top_line.hide()
            top_shadow.show()
        } else {
            top_line.show()
            top_shadow.hide()
        }
    }

    /**
     * 点击用户上报
     */
    private fun trackAnchorClick(dataBean: FollowAnchorInfo) {
        val map = HashMap<String, String>().apply {
            put("authorUserId", dataBean.userId ?: "")
            put("authorname", dataBean.nickname ?: "")
            put("followtype", "")
        }
        trackEvent("点击进入播主主页", map)
    }

    private fun trackEvent(event: String, map: HashMap<String, String>) {
        AnalyticsTracker.track("", event, map)
    }

    override fun onStart() {

        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"com.brisazo.vision.vsnapp.follow.FollowFragment");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"com.brisazo.vision.vsnapp.follow.FollowFragment")
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun showEmpty() {}
}
