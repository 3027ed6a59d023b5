package com.brisazo.vision.vsnapp.support.douyin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.ThemeParams
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper.EventBuilder
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.eventbus.SignalEvent
import com.brisazo.vision.vsnapp.home.HomeTopicFragment
import com.brisazo.vision.vsnapp.home.placeholder.HomePlaceholder
import com.brisazo.vision.vsnapp.home.widght.TextRotator
import com.brisazo.vision.vsnapp.home.widght.TipTextStore
import com.brisazo.vision.vsnapp.ktx.formatBadgeCount
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity
import com.brisazo.vision.vsnapp.search.SearchActivity
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper
import com.brisazo.vision.vsnapp.support.helper.GuideItem
import com.brisazo.vision.vsnapp.support.helper.GuideViewHelper
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_home_douyin.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DouYinHomeFragment : VisionBaseFragment<DouYinHomeFragmentPresenter>(), DouYinHomeView {
    private val mainHandler = Handler()
    private var searchTextSwitcher: TextRotator? = null
    private var topicFragment: HomeTopicFragment? = null
    private var floatBallManager: GuideViewHelper? = null
    private var noticeView:View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_douyin
    }

    override fun getPageTitle(): String {
        return "首页"
    }

    override fun createPresenter(): DouYinHomeFragmentPresenter {
        return DouYinHomeFragmentPresenter(this)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        searchTextSwitcher?.cancelTicks()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        if (visibleType == LazyFragment.VisibilityReason.ON_HIDDEN_CHANGED) {
            presenter?.loadFloatBanner()
        }
        updateSearchText()
        searchTextSwitcher?.startIfReady()
    }

    override fun showHotSearch(hotSearch: List<HotSearch>) {
        val hots = ArrayList<String>().apply {
            hotSearch.forEach {
                add(it.name ?: "")
            }
        }
        if (searchTextSwitcher == null) {
            searchTextSwitcher = TextRotator(home_search_tv)
        }
        searchTextSwitcher?.setTexts(hots)
        updateSearchText()
        searchTextSwitcher?.startIfReady()
        home_search_layout.setOnClickListener {
            val word = searchTextSwitcher?.getDisplayedText()
            requireActivity().startActivity(SearchActivity.createIntent(requireActivity(), word.toString()))
            trackSearchClick()
        }

        // 加载话题页
        addTopicFragment()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun hideLoading() {
        progress_content.hideLoading()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun onPageHidden() {
        progress_content.showLoading()
    }

    override fun showFloatBanner(banner: NLiveBanner) {
        if (!AppUtil.isTipsEnabled()) {
            removeFloatBall()
            return
        }
        if (banner.image != null && !banner.image.isNullOrBlank())
            showFloatBall(banner)
        else
            floatBallManager?.hide()
    }

    private fun updateSearchText() {
        home_search_tv.text = searchTextSwitcher?.getCurrentText()
    }

    private fun trackSearchClick() {
        TrackHelper.trackNativeAppClick(pageTitle, "点击搜索按钮")
    }

    private fun trackFloatClick(banner: NLiveBanner) {
        EventBuilder("NativeAppClick").run {
            setTitle(pageTitle)
            setEventName("点击悬浮球")
            put("advertid", banner.id)
            put("bannerid", banner.id)
            put("bannerdescription", banner.remark)
            track3()
        }
    }

    private fun trackFloatExposure(banner: NLiveBanner) {
        EventBuilder("AutoAppClick").run {
            setTitle(pageTitle)
            setEventName("广告显示在屏幕上")
            put("bannerid", banner.id)
            put("bannerdescription", banner.remark)
            put("componenttitle", "悬浮球")
            track3()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置状态栏高度
        status_bar.layoutParams.height = StatusBarHelper.getStatusBarHeight(requireActivity())

        progress_content.showLoading()
        setupListeners()
        observeUnreadCount()
        EventBus.getDefault().register(this)
        ActivityChannelHelper.channelSentLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                presenter.setBannerLoadEnabled(true)
                presenter.loadHotSearch(false)
                presenter.loadFloatBanner()
            }
        }
    }

    private fun setupListeners() {
        // 监听异常状态点击屏幕时，重新加载数据
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadHotSearch(true)
            }
        })
        layout_view_notice.setOnClickListener {
            openNoticePage()
            EventBuilder("NativeAppClick").run {
                setEventName("点击消息中心")
                setTitle("首页")
                track3()
            }
        }
        refreshNoticeViews()
    }

    private fun refreshNoticeViews() {
        checkNoticeView()
        hideNoticeView()
    }

    private fun hideNoticeView() {
        noticeView?.hide()
    }

    private fun openNoticePage() {
        val context = activity ?: return
        LoginHelper.ensureLoginClick(this) {
            startActivity(NoticeActivity.createIntent(context))
        }
    }

    private fun addTopicFragment() {
        if (topicFragment == null) {
            topicFragment =
                HomeTopicFragment.newInstance(ThemeParams(AppUtil.getPageId(VisionApplication.getInstance())))
            topicFragment!!.arguments?.putParcelable("key_home_track_params", HomeTrackParams().apply {
                category = "抖音"
                bottomNavigation = "首页"
            })
            FragmentHelper.replaceFragmentAt(childFragmentManager, R.id.fl_fragment_container, topicFragment!!)
        }
    }

    private fun observeUnreadCount() {
        AppGlobalMessageUtil.messageCenterCount.observe(viewLifecycleOwner, Observer {
            LogUtil.info("未读消息数量为" + it)
            unread_tv.setVisible(it > 0)
            unread_tv.text = formatBadgeCount(it)
        })
    }

    private fun checkNoticeView() {
        if (noticeView != null) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        removeFloatBall()
    }

    @Subscribe
    fun onSwitchEnv(placeholder: HomePlaceholder) {
        topicFragment = null
        presenter.loadHotSearch(false)
    }

    @Subscribe
    fun onRefreshPage(signal: SignalEvent) {
        (topicFragment as? GestureCallback)?.let {
            it.onRefreshed()
            resetHomeSearch()
        }
    }

    private fun resetHomeSearch() {
        searchTextSwitcher?.cancelTicks()
        TipTextStore.index = 0
    }

    private fun showFloatBall(banner: NLiveBanner) {
        val context = activity ?: return
        if (floatBallManager == null) {
            floatBallManager = GuideViewHelper()
            floatBallManager?.dismissCallback = {
                AppUtil.disableTips()
                removeFloatBall()
            }
            floatBallManager?.create(
                context,
                home_root_rl,
                GuideItem(banner.image, banner) ,
                60f,
                60f,
                15f,
                35f,
                draggable = false,
                layoutRes = R.layout.home_float_layout,
                clickListener = { item ->
                    (item?.payload as? NLiveBanner)?.let {
                        trackFloatClick(it)
                        BrisazoUrlRouter.getJumpMessage(it.jumpUrl)?.let {
                            if (it.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            context?.apply {
                                val intent = Intent().apply { putExtra("JumpMessage", it) }
                                if (it.type == PageType.CHOICE) {
                                    intent.putExtra("key_home_track_params", HomeTrackParams())
                                }
                                LaunchDispatcher.launchIntents(this, VisionNavigator.buildIntents(this, intent))
                            }
                        }
                    }

                }
            )
        } else {
            floatBallManager?.bind(GuideItem(banner.image, banner))
        }
        floatBallManager?.show()
        trackFloatExposure(banner)
    }

    private fun removeFloatBall() {
        floatBallManager?.removeFrom(home_root_rl)
        floatBallManager = null
    }

    override fun needFloat(): Boolean {
        return true
    }

    override fun getPageHelper(): GuideViewHelper? {
        return floatBallManager
    }
}
