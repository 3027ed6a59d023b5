/*
 * Shows one circle's detail page: the header, member counts, notice, welfare area, floating
 * banner, a tab pager of posts, and the join or renew buttons. onStart asks CircleDetailPresenter
 * to load the detail. The presenter calls back showCircleDetail, which stores circleInfo and then
 * drives updateHeaderState, refreshBottomActions, tab building and join-button binding, all of
 * which read that shared circleInfo and isMember(). EventBus events for quitting, publishing and
 * status changes trigger reloads, and a status change found on reload is broadcast again as an
 * event. Publishing and ordering go through startActivityForResult with request codes 10001 and
 * 10002, both handled in onActivityResult. The file also defines two small dialog callbacks.
 */
package com.brisazo.vision.vsnapp.circle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.circle.CircleDetailInfo
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.circle.CircleType
import com.brisazo.data.circle.CircleUserStatus
import com.brisazo.data.circle.WelfareInfo
import com.brisazo.data.circle.isSameStatus
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.pay.ProductType
import com.brisazo.data.share.ShareCommonData
import com.brisazo.data.share.ShareType
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.savePref
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.appraise.AppraiseFragment
import com.brisazo.vision.vsnapp.appraise.reddot.AppraiseRedDotStore
import com.brisazo.vision.vsnapp.circle.presenter.CircleDetailPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleDetailView
import com.brisazo.vision.vsnapp.circle.publish.PublishActivity
import com.brisazo.vision.vsnapp.circle.welfare.WelfareActivity
import com.brisazo.vision.vsnapp.circle.dialog.PublishChoiceDialog
import com.brisazo.vision.vsnapp.databinding.IncludeCirclePayJoinBinding
import com.brisazo.vision.vsnapp.databinding.IncludeCirclePrivilegeJoinBinding
import com.brisazo.vision.vsnapp.dialog.PaySuccessGuideDialog
import com.brisazo.vision.vsnapp.eventbus.CirclePostEvent
import com.brisazo.vision.vsnapp.eventbus.CircleStateEvent
import com.brisazo.vision.vsnapp.eventbus.QuiteCircleEvent
import com.brisazo.vision.vsnapp.eventbus.UserCircleStatusChangedEvent
import com.brisazo.vision.vsnapp.home.widght.CircleMemberCallback
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import com.brisazo.vision.vsnapp.ktx.formatTwoDigits
import com.brisazo.vision.vsnapp.ktx.createCommonShare
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.pay.OrderCircleEnsureActivity
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.dialog.ApplyJoinCircleDialog
import com.brisazo.vision.vsnapp.support.dialog.RulesDialog
import com.brisazo.vision.vsnapp.support.dialog.showLiveRiskTips
import com.brisazo.vision.vsnapp.support.helper.GuideItem
import com.brisazo.vision.vsnapp.support.helper.GuideViewHelper
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.CircleBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CircleDetailPagerTitleView
import com.brisazo.vision.vsnapp.support.widget.tagspan.TagSpan
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog
import com.belromex.appframework.widget.ProgressContent
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_circle_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Implements FragmentCallbacks so TabStatePagerAdapter can ask findFragment for each tab's page,
 * CircleDetailView so the presenter can push data and states back, and CircleMemberCallback for
 * taps on notice entries.
 */
class CircleDetailFragment :
    VisionBaseFragment<CircleDetailPresenter>(),
    FragmentCallbacks<SimpleTabItem>, CircleDetailView, CircleMemberCallback {

    /**
     * Empty until onViewCreated reads it. Every load, event filter, child fragment and tracking
     * call uses it.
     */
    private var circleId: String = ""
    /**
     * Optional. It is passed through to each CircleDynamicListFragment created in findFragment and
     * is written out with the instance state.
     */
    private var topRoomUserId: String?=null
    /**
     * tab页
     */
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    /**
     * Created on the first banner by bindFloatingBall and rebound for later banners. It is cleared
     * in onDestroyView so a new view gets a new helper.
     */
    private var bannerHelper: GuideViewHelper? = null
    /**
     * The navigator most recently built by setupTabIndicator. setTabRedDot looks up title views in
     * it by tab index.
     */
    private var navigator: CommonNavigator? = null
    /**
     * The latest circle returned by the presenter. While it is null, isMember() is false and most
     * click handlers return early.
     */
    private var circleInfo: CircleInfo? = null
    private var inputDialog: ApplyJoinCircleDialog? = null

    /**
     * 福利专区
     */
    private var welfareInfo: WelfareInfo? = null

    /**
     * 需付费加入的情况
     */
    private var payJoinBinding: IncludeCirclePayJoinBinding? = null


    /**
     * Only one promotion countdown runs at a time. startPromotionCountdown cancels the previous
     * timer before creating a new one, and onDestroyView cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Inflated from its ViewStub on first use in bindPrivilegeJoin, so it stays null for circles
     * that never show the privilege join bar.
     */
    private var privilegeJoinBinding: IncludeCirclePrivilegeJoinBinding? = null

    /**
     * The number of followed members in the last detail. Zero hides the friends count and its
     * divider.
     */
    private var friendsCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with the unregister in onDestroyView, so events are
        // delivered only while a view exists.
        EventBus.getDefault().register(this)
        // Saved state wins over the arguments for both ids, so a recreated fragment keeps the
        // values written in onSaveInstanceState.
        circleId = savedInstanceState?.getString("CIRCLE_ID") ?: arguments?.getString(
            "CIRCLE_ID"
        )  ?: ""

        topRoomUserId = savedInstanceState?.getString("topRoomUserId") ?: arguments?.getString(
            "topRoomUserId"
        )

        bindListeners()
        // The progress view stays up until the first showCircleDetail replaces it with content.
        onPageHidden()
    }

    /**
     * 退出圈子
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleQuiteCircleEvent(event: QuiteCircleEvent) {
        // Only the matching circle reloads. The progress view is shown again, and other pages are
        // told the user is no longer in a normal state here.
        if (circleId == event.circleId) {
            loadDetail(true)
            EventBus.getDefault().post(CircleStateEvent(circleId, false))
        }
    }

    /**
     * 发布动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleVideoPublishEvent(event: CirclePostEvent) {
        if (circleId == event.circleId) {
            // buildTabs always puts the all tab first, so page 0 is the dynamic list that receives
            // the refresh for the new post.
            view_pager.setCurrentItem(0, false)
            (pagerAdapter?.getFragment(0) as? CircleDynamicListFragment)?.refreshDynamic(event.postsId)
        }
    }


    /**
     * 用户在圈子里的状态发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCircleStatusChangedEvent(event: UserCircleStatusChangedEvent) {
        if (circleId == event.circleId) {
            // showCircleDetail stores the new circleInfo before posting this same event, so the
            // fragment's own post is compared against the status it already shows.
            if (!event.userStatus.isSameStatus(circleInfo?.userStatus)) {
                loadDetail(true)
                // The state event carries true only when the new status is NORMAL.
                EventBus.getDefault().post(CircleStateEvent(circleId, isNormalStatus(event.userStatus)))
            }
        }
    }

    /**
     * With isRefresh true, the progress view is shown before the request. onStart passes false, so
     * the reload happens over the content already shown.
     */
    fun loadDetail(isRefresh: Boolean) {
        if (isRefresh) {
            onPageHidden()
        }
        presenter.loadDetail(circleId)
    }

    override fun createPresenter(): CircleDetailPresenter = CircleDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_circle_detail
    /**
     * The page title used by most tracking events here. The join, buy, risk and renew events and
     * the non-member page view use the fixed circle-home title instead.
     */
    private val pageName = "圈子动态信息流"

    override fun showCircleDetail(circleDetailInfo: CircleDetailInfo) {
        progress_content.showContent()
        // True only when a circle was already shown and the user's status has changed. On the
        // first load it is false, so no status event is posted then.
        val status = circleInfo != null && circleInfo?.userStatus != circleDetailInfo.quanziInfo?.userStatus
        circleInfo = circleDetailInfo.quanziInfo
        // The rules dialog is checked on every detail load until the user agrees once.
        showRulesDialog()
        iv_publish.setVisibleIf(shouldShowPublish())
        GlideUtils.with(this)
                .load(circleInfo?.avatar)
                .placeholder(R.drawable.global_place_video_vertical)
                .error(R.drawable.global_place_video_vertical)
                .centerCrop()
                .into(iv_avatar)

        tv_circle_name.text = circleInfo?.title
        tv_name.text = circleInfo?.ownerNickname
        tv_desc.text = circleInfo?.description

        /**
         * 加入圈子人数和好友数
         */
        bindMembers(circleDetailInfo)
        appraise_info_view.setData(circleInfo?.ratingInfo) // 评价

        /**
         * 体验时间和底部文案
         */
        updateHeaderState()
        /**
         * 通知
         */
        bindNotice(circleDetailInfo.announcement)

        /**
         * 福利专区
         */
        bindWelfareInfo(circleDetailInfo.welfareInfo)

        /**
         * 浮球
         */
        if (isMember()) {
            // The float banner is requested only for members, and only when the loaded circle has
            // an owner id. Non-members get the banner hidden instead.
            if (circleDetailInfo.quanziInfo?.belongTo != null) {
                presenter.loadFloatBanner(circleId)
            }
        } else {
            bannerHelper?.hide()
        }

        /**
         * 用户在圈子中的状态变化时通知其他页面
         */
        if (status) {
            // NONE is posted when the new circle carries no status. After that, every appraise
            // page in the pager reloads.
            EventBus.getDefault().post(UserCircleStatusChangedEvent(circleId, circleInfo?.userStatus ?: CircleUserStatus.NONE))
            refreshAppraiseFragments()
        }
    }

    /**
     * 评价
     */
    private fun refreshAppraiseFragments() {
        // Walks every page the adapter holds, so each AppraiseFragment is refreshed.
        pagerAdapter?.fragments?.forEach {
            if (it is AppraiseFragment) {
                it.reloadAppraises()
            }
        }
    }

    /**
     * 未确认过圈子规则时弹出规则
     */
    private fun showRulesDialog() {
        // The flag lives in the CIRCLE_HISTORY preferences under KEY_SP_SHOW_RULES. Only the
        // dialog's agree callback sets it, so closing the dialog any other way shows it again on
        // the next load.
        if (!getPref(VisionApplication.appContext(), "KEY_SP_SHOW_RULES", false, "CIRCLE_HISTORY")) {
            activity?.let { RulesDialog(it).apply {
                listener = object : RulesDialog.AgreeListener {
                    override fun onAgree() {
                        savePref(VisionApplication.appContext(), "KEY_SP_SHOW_RULES", true, "CIRCLE_HISTORY")
                    }
                }
            }.show() }
        }
    }


    /**
     * Applies membership to the header: the settings icon in whichever host holds this fragment,
     * the overlay for non-members, the expiry hint, the pager height, and then the tabs and bottom
     * buttons. The ?: chain reaches the activity only when the parent is not a
     * CircleDetailHomeFragment, because setSettingEnabled returns a non-null Unit.
     */
    private fun updateHeaderState() {

        /**
         * 头部修改成员状态
         */
        (parentFragment as? CircleDetailHomeFragment)?.setSettingEnabled(isLoggedIn() && isMember()) ?:
        (activity as? CircleDetailActivity)?.setSettingEnabled(isLoggedIn() && isMember())

        /**
         * 未加入圈子
         */
        fl_over_flow.setVisibleIf(!isMember())

        /**
         * 到期时间
         */
        updateExpireHint()


        // Each call adds a new global-layout listener. Each listener removes itself after the
        // first layout that reports a non-zero height.
        adjustPagerHeight()

        /**
         * 刷新底部tab和按钮状态
         */
        refreshBottomActions()
    }

    /**
     * 刷新内容参数：1.tab内容；2.底部按钮
     */
    private fun refreshBottomActions() {
        // Tabs are rebuilt from circleInfo on every load. The indicator and pager then decide for
        // themselves whether they need rebuilding.
        val tabs = buildTabs()
        setupTabIndicator(tabs)
        setupPager(tabs)

        /**
         * 给tabs赋红点
         */
        tabs.forEachIndexed { i, tab ->
            when (tab.id) {
                "appraise" -> {
                    val targetId = circleInfo?.ratingInfo?.targetId
                    // The appraise red dot shows only when the store still marks this target and
                    // the rating info asks for a reminder. trackAppraiseTab clears both when the
                    // tab is selected.
                    if (AppraiseRedDotStore.isCircleRedDotShown(targetId)) {
                        if (circleInfo?.ratingInfo?.ratingRemind == true) {
                            setTabRedDot(i, true)
                        }
                    }
                }
            }
        }

        /**
         * 按钮
         */
        if (isMember()) {
            // Members get the feed page view, the publish button and no join bars.
            trackPageView()
            iv_publish.setVisibleIf(shouldShowPublish())
            tv_apply_join_circle_bottom.hideView()
            payJoinBinding?.root?.hideView()
            privilegeJoinBinding?.root?.hideView()
        } else {
            // Non-members get the circle-home page view and the join controls chosen by
            // updateJoinButtons.
            trackCirclePageView()
            updateJoinButtons()
        }
    }

    /**
     * Members see publish unless the circle is a live hall. A null isLiveHall counts as not a live
     * hall.
     */
    private fun shouldShowPublish() = isMember() && (circleInfo?.isLiveHall?.not() ?: true)

    private fun setupTabIndicator(tabs: List<SimpleTabItem>) {
        /**
         * tab数量没有变化时沿用已有的navigator
         */
        if (magic_indicator.navigator != null) {
            // The cast relies on this class only ever setting a CommonNavigator on
            // magic_indicator.
            val navigator = magic_indicator.navigator as CommonNavigator
            // Only the tab count is compared, so a new list of the same length keeps the existing
            // title views and their click handlers.
            if (navigator.adapter != null && navigator.adapter.count == tabs.size) {
                return
            }
        }
        navigator = CommonNavigator(activity)
        navigator?.isAdjustMode = true
        navigator?.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = tabs.size

            override fun getIndicator(context: Context): IPagerIndicator? = null

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                // Each title view gets the full tab list and the rating count as they are when the
                // view is created.
                val simplePagerTitleView = CircleDetailPagerTitleView(context, i, tabs, circleInfo?.ratingInfo?.count)
                simplePagerTitleView.setOnTitleClickListener {
                    // 未加入圈子时只有"全部"、"简介"、"评价"可以点击
                    if (tabs[i].id == "all" || tabs[i].id == "intro" || tabs[i].id == "appraise") {
                        view_pager.currentItem = i
                    } else {
                        // Non-members tapping a member-only tab get a toast and stay on the
                        // current page.
                        if (!isMember()) {
                            AppToast.showToastRes(R.string.circle_notify_not_join)
                        } else {
                            view_pager.currentItem = i
                        }
                    }
                }
                return simplePagerTitleView
            }
        }
        magic_indicator.navigator = navigator
    }

    private fun buildTabs(): MutableList<SimpleTabItem> {
        // The order is built by inserting at index 1. For example, a non-live-hall PAY circle with
        // a spreadBrief and a non-member user goes [all] → [all, host] → [all, intro, host] →
        // [all, intro, host, appraise].
        val tabs = mutableListOf<SimpleTabItem>(tabsById["all"]!!)
        if (circleInfo?.isLiveHall != true) {
            tabs.add(1, tabsById["host"]!!)
        }
        // Intro is added only for non-members. Joining therefore changes the tab list, and
        // setupPager then rebuilds the adapter.
        if (circleInfo?.spreadBrief != null && !isMember()) {
            tabs.add(1, tabsById["intro"]!!)
        }
        if (circleInfo?.hasRealStuff == true) {
            tabs.add(tabsById["isGood"]!!)
        }
        if (circleInfo?.hasHomework == true) {
            tabs.add(tabsById["homework"]!!)
        }
        if (circleInfo?.hasPurchased == true) {
            tabs.add(tabsById["purchased"]!!)
        }
        if (circleInfo?.type == CircleType.PAY) {
            tabs.add(tabsById["appraise"]!!)
        }
        return tabs
    }

    /**
     * The pager height is set to the scroll view height minus a 48dp bar. For example, 1800px at a
     * density of 3 gives 1800 − 144 = 1656px.
     */
    private fun adjustPagerHeight() {
        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollView = scroll_view
                if (scrollView != null) {
                    val contentHeight = scrollView.height
                    // Layout can report 0 before measuring. The listener stays attached until a
                    // real height arrives.
                    if (contentHeight > 0) {
                        scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val barHeight = 48 //dp

                        //手动设置高度：整个ViewPager的高度
                        view_pager
                                .layoutParams
                                .height =
                                ((contentHeight - DensityUtils.dpToPx(VisionApplication.appContext(), barHeight.toFloat())))

                        //防止layoutParams的高度变化后，界面却没刷新
                        view_pager.requestLayout()
                    }
                }
            }
        })
    }

    /**
     * The adapter is rebuilt only when none exists or the tab ids differ, which keeps the existing
     * pages when a reload returns the same tabs.
     */
    private fun setupPager(tabs: List<SimpleTabItem>) {
        // Swiping between pages is allowed only for members. Non-members move only through the
        // title clicks allowed in setupTabIndicator.
        view_pager.canScroll = isMember()

        // isSameTabs returns true for a null old list, so the first call is caught by the
        // pagerAdapter == null check below.
        val isTabListChanged = !isSameTabs(pagerAdapter?.tabs, tabs)
        if (pagerAdapter == null || isTabListChanged) {
            // Old listeners are removed because each listener captures its own tabs list for
            // tracking.
            view_pager.clearOnPageChangeListeners()

            pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
            // Keeps every tab's page alive, so switching tabs does not recreate the lists.
            view_pager.offscreenPageLimit = tabs.size
            view_pager.adapter = pagerAdapter
            view_pager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    trackAppraiseTab(tabs, position)
                    trackTabSwitch(tabs, position)
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Links indicator scrolling to the pager. This is repeated after each rebuild because
            // the pager's listeners were cleared.
            ViewPagerHelper.bind(magic_indicator, view_pager)

            // Setting the tabs makes the adapter call findFragment for each one. The pager then
            // starts on the all tab.
            pagerAdapter!!.setTabs(tabs)
            view_pager.currentItem = 0
        }
    }

    private fun isMember() = circleInfo?.userStatus == CircleUserStatus.NORMAL

    private fun isNormalStatus(status: CircleUserStatus?) = status == CircleUserStatus.NORMAL

    /**
     * Compares tabs by id and position only. The tab names are not checked.
     */
    private fun isSameTabs(tabs1: List<SimpleTabItem>?, tabs2: List<SimpleTabItem>): Boolean {
        if (tabs1 == null) {
            return true
        }
        if (tabs1.size != tabs2.size) {
            return false
        }
        for (i in tabs1.indices) {
            if (tabs1[i].id != tabs2[i].id) {
                return false
            }
        }
        return true
    }

    /**
     * Called by TabStatePagerAdapter for each tab. Intro and appraise get their own page types,
     * and every other id, including all, host, isGood, homework and purchased, gets a
     * CircleDynamicListFragment that receives the tab id.
     */
    override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
        when (tab.id) {
            "intro" ->{
                // The intro page gets the status at creation time. It is not updated unless the
                // adapter is rebuilt.
                val userStatus = circleInfo?.userStatus ?: CircleUserStatus.NONE
                return CircleIntroFragment.newInstance(circleId, userStatus, circleInfo?.spreadBrief)
            }
            "appraise" -> {
                return AppraiseFragment.newInstance(circleInfo?.ratingInfo?.targetType?.value, circleInfo?.ratingInfo?.targetId)
            }
        }
        return CircleDynamicListFragment.create(circleId, tab.id, topRoomUserId)
    }

    /**
     * tab提示
     */
    private fun setTabRedDot(index: Int, isShow: Boolean) {
        (navigator?.titleContainer?.getChildAt(index) as? CircleDetailPagerTitleView)
                ?.setRedDotVisible(isShow)
    }

    /**
     * The expiry line is shown only to members of a non-free circle who are not its owner and who
     * have an expiry value. In every other case both the date and the renew entry are hidden.
     */
    private fun updateExpireHint() {
        val expireTime = circleInfo?.userExpireAt

        if (!isMember() ||
            circleInfo?.type == CircleType.FREE ||
            UserHelper.user.userId == circleInfo?.belongTo ||
            expireTime.isNullOrBlank()
        ) {
            tv_expired_time.hideView()
            tv_expired_pay.hideView()
            return
        }
        // The expiry string is parsed with Joda's ISO parser and reformatted as year.month.day
        // before going into the resource template.
        val expireTimeStr = DateTime.parse(circleInfo?.userExpireAt, ISODateTimeFormat.dateTimeParser()).toString("yyyy.MM.dd")
        val dynamicHint = getString(R.string.circle_valid_time1, expireTimeStr)
        //动态修改提示语
        tv_expired_time.text = dynamicHint
        //动态展示续费入口
        tv_expired_pay.setVisibleIf(circleInfo?.timeToReNew == true)
        // The renew entry above appears only when timeToReNew is true, while the date line shows
        // whenever this point is reached.
        tv_expired_time.showView()
    }

    override fun showPageError() {
        AppToast.showToast("申请失败")
    }

    override fun showPageEmpty() {
        AppToast.showToast("学习班不存在")
        activity?.finish()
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

    /**
     * loadDetail(true) uses this to put the progress state over the content before a reload.
     */
    override fun onPageHidden() {
        progress_content.showProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Tells the presenter this view is gone.
        presenter.onFragmentStop(this)
        // Dropping the bindings and helper means a new view inflates its own stubs and floating
        // ball instead of using the old views.
        payJoinBinding = null
        privilegeJoinBinding = null
        pagerAdapter = null
        bannerHelper = null
        // Stops countdown ticks from writing to views that no longer exist.
        countDownTimer?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CIRCLE_ID", circleId)
        outState.putString("topRoomUserId", topRoomUserId)
    }

    override fun onStart() {
        super.onStart()
        // Reloads quietly on every start, so returning from settings, join or order screens shows
        // fresh data.
        loadDetail(false)
    }

    /**
     * The single entry for all join buttons. Not logged in leads to login and a reload. A limited
     * circle gets a toast. Privilege circles open their jump URL, other circles pass a risk-tips
     * dialog and then pay, apply or join, and circles that don't allow joining get the anchor
     * dialog.
     */
    fun onJoinClicked() {
        val activity = activity ?: return

        if (UserHelper.isLogin()) {
            // Logged in but not loaded yet means the tap is ignored.
            val info = circleInfo ?: return

            /**
             * 限制操作
             */
            if (info.limited == true) {
                // Limited users only get a toast. No request is sent.
                AppToast.showToastRes(R.string.limit_operation)
                return
            }

            /**
             * 是否允许加入
             */
            if (circleInfo?.allowJoin == true) {
                if (circleInfo?.type == CircleType.PRIVILEGE) {
                    // 特权圈子：打开加入链接
                    circleInfo?.jumpUrl?.let { url ->
                        val context: Context = requireActivity()
                        // Links with the app scheme go through the URL router, and http or https
                        // links open in the in-app WebView. Any other scheme is ignored.
                        when {
                            url.startsWith("brisazo://") -> {
                                // An unrecognised app link ends the privilege branch without
                                // navigating.
                                val jumpMessage = BrisazoUrlRouter.getJumpMessage(url) ?: return@let
                                if (jumpMessage.type == PageType.UN_KNOW) {
                                    // An unknown page type starts an app update check, and
                                    // navigation still continues with the built intents.
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                val intent = Intent()
                                intent.putExtra("JumpMessage", jumpMessage)
                                LaunchDispatcher.launchIntents(context, *VisionNavigator.instance.buildIntents(context, intent))
                            }
                            url.startsWith("http://") || url.startsWith("https://") -> {
                                with(Intent(context, WebViewActivity::class.java)) {
                                    val webviewData = WebViewData.Builder(url)
                                            .canShowH5Title(true)
                                            .build()
                                    putExtra(WebViewActivity.webDataKey, webviewData)
                                    context.startActivity(this)
                                }
                            }
                        }
                    }
                } else {
                    // Checks run in order: shouldPay opens the order page, verifiable opens the
                    // apply dialog, and only when neither holds is a direct join sent.
                    fun withdrawOrJoin() {
                        when {
                            /**
                             * 需付费
                             */
                            circleInfo?.shouldPay == true -> {
                                // The order result returns with request code 10002 and is handled
                                // by onActivityResult.
                                startActivityForResult(OrderCircleEnsureActivity.createIntent(
                                        activity,
                                        circleInfo!!.id.toInt(),
                                        ProductType.JOIN_CIRCLE.value,
                                        "type_normal", "TYPE_ENSURE"
                                ), 10002)
                                return
                            }
                            /**
                             * 需要审核
                             */
                            circleInfo?.verifiable == true -> {
                                //申请加入
                                trackJoinClick(true)
                                // A new dialog is made on each tap. Submitting sends the typed
                                // reason with the join request.
                                inputDialog = ApplyJoinCircleDialog(activity)
                                inputDialog?.listener = (object :
                                    ApplyJoinCircleDialog.InputListener {
                                    override fun onSubmit(reason: String) {
                                        presenter.joinCircle(circleId, reason)
                                    }
                                })
                                inputDialog?.show()
                                return
                            }
                        }
                        // The direct join is tracked as a plain join, not an application.
                        trackJoinClick(false)
                        presenter.joinCircle(circleId)
                    }
                    val action = {
                        withdrawOrJoin()
                    }
                    // Exposure is tracked when the tips appear. The join action and the agree
                    // event run only after the user agrees.
                    trackRiskExposure()
                    activity.showLiveRiskTips {
                        action.invoke()
                        trackRiskAgreeClick()
                    }
                }
            } else {
                // When joining isn't allowed, the user is offered the circle owner's page instead.
                showVisitAnchorDialog()
            }
        } else {
            LoginHelper.ensureLoginSuccess(this) {
                // After a successful login the detail reloads with progress, since membership may
                // now differ.
                loadDetail(true)
            }
        }
    }

    /**
     * Reached after a join and after a successful order. It always announces a normal state,
     * without waiting for the reload to confirm it.
     */
    override fun showRefreshDone() {
        loadDetail(true)
        EventBus.getDefault().post(CircleStateEvent(circleId, true))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    10001 -> {
                        // In safe mode only a toast is shown. The returned post is not inserted
                        // into the list.
                        if (OnlineConfigFlags.isExamineSafeModel()) {
                            AppToast.showToastRes(R.string.send_success_for_safe_mode)
                            return
                        }
                        if (data != null) {
                            val dynamic = data.getParcelableExtra<CircleDynamic>("KEY_DYNAMIC_DATA")
                            if (dynamic != null) {
                                view_pager.setCurrentItem(0, false)
                                // Marked as purchased before being added, so the local copy shows
                                // as bought without a reload.
                                dynamic.isPurchased = true
                                (pagerAdapter?.getFragment(0) as? CircleDynamicListFragment)?.addDynamic(dynamic)
                            }
                        }
                    }
                    10002 -> {
                        showRefreshDone()
                        // handlePayResult reads circleInfo as it is when the result arrives, which
                        // may still be the one from before the order.
                        handlePayResult()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun handlePayResult() {
        val info = circleInfo ?: return
        // The pay guide is requested only for circles that required payment.
        if (info.shouldPay) {
            presenter.loadPayGuide()
        }
    }

    override fun showPaySuccessGuide(data: PaySuccessGuideData?) {
        // A guide without an image is skipped entirely.
        if (data == null || data.image.isNullOrBlank()) {
            return
        }
        val activity = activity ?: return
        PaySuccessGuideDialog.open(activity, data, "圈子主页")
    }

    private fun bindListeners() {
        progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadDetail(true)
            }
        })
        //续费
        tv_expired_pay.setDebouncedClick {
            // Renewal is possible only with a loaded circle. A blank notReNewReason goes straight
            // to the order page, while any reason is shown in a dialog instead.
            if (circleInfo != null) {
                val notReNewReason = circleInfo?.notReNewReason
                if (notReNewReason.isNullOrBlank()) {
                    //没有不能续费的原因时，进入续费下单
                    trackPromotionExposure()
                    // Renewal uses TYPE_RENEW but the same request code 10002, so it shares the
                    // post-payment path with joining.
                    startActivityForResult(OrderCircleEnsureActivity.createIntent(
                            requireActivity(),
                            circleInfo!!.id.toInt(),
                            ProductType.JOIN_CIRCLE.value,
                            "type_normal",
                            "TYPE_RENEW"), 10002)
                } else {
                    /**
                     * 不能续期
                     */
                    SimpleDialog(requireActivity()).apply {
                        setTitle("无法续费")
                        setMessage(notReNewReason)
                        // An empty left text leaves the dialog with only its confirm button.
                        setLeftText("")
                        setRightText("我知道了")
                        setRightTextColor(Color.parseColor("#4C97FF"))
                        setCallback(object : DialogCallback() {
                            override fun onRightClick() {
                                dismiss()
                            }
                        })
                    }.show()
                }
            }
        }

        cl_members.setOnClickListener {
            if (circleInfo == null) {
                return@setOnClickListener
            }
            activity?.let {
                // Opens the member list with an empty second argument and null as the last one.
                startActivity(Intent(CircleMembersActivity.newIntent(it, circleId, "", null)))
                trackMemberListClick()
            }
        }

        /**
         * 添加动态
         */
        iv_publish.setDebouncedClick(500) {
            if (circleInfo == null) {
                return@setDebouncedClick
            }
            trackPublishClick()
            if (isLoggedIn()) {
                // The circle owner gets the publish choice dialog. Everyone else goes straight to
                // PublishActivity, and both return with request code 10001.
                if (UserHelper.user.userId == circleInfo!!.belongTo) {
                    PublishChoiceDialog.show(this@CircleDetailFragment, circleInfo!!, 10001)
                } else {
                    startActivityForResult(PublishActivity.createIntent(requireActivity(), circleInfo!!), 10001)
                }
            } else {
                LoginHelper.ensureLoginSuccess(this) {
                    loadDetail(true)
                }
            }
        }


        /**
         * 福利专区
         */
        welfare_info_container.setDebouncedClick {
            openWelfare()
        }
        view_right_click_container.setDebouncedClick {
            // The right-side container passes true, so it can jump straight to a live welfare
            // link.
            openWelfare(true)
        }

    }

    /**
     * Non-members only get a toast. Members jump to the welfare jump URL when isClickLiving is set
     * and the welfare item is live, and otherwise open WelfareActivity for this circle.
     */
    private fun openWelfare(isClickLiving: Boolean = false) {
        if (!isMember()) {
            AppToast.showToastRes(R.string.circle_notify_not_join)
            return
        }

        trackWelfareClick()

        // A live welfare item without a jumpUrl does nothing, because the return below still runs.
        if (isClickLiving && welfareInfo?.isLiving == true) {
            welfareInfo?.jumpUrl?.let {
                val context: Context = requireActivity()
                if (it.startsWith("brisazo://")) {
                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(it)
                    if (jumpMessage != null) {
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", jumpMessage)
                        LaunchDispatcher.launchIntents(context, *VisionNavigator.instance.buildIntents(context, intent))
                    }
                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(it)
                            .canShowH5Title(true)
                            .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    context.startActivity(intent)
                }
            }
            return
        }
        activity?.let {
            val intent = Intent(it, WelfareActivity::class.java)
            intent.putExtra("CIRCLE_ID", circleId)
            it.startActivity(intent)
        }
    }

    /**
     * 福利专区
     */
    private fun bindWelfareInfo(welfareInfo: WelfareInfo?) {
        // Stored even when null, so openWelfare never acts on an item from an earlier load.
        this.welfareInfo = welfareInfo
        if (welfareInfo == null) { // 隐藏
            welfare_info_container.hideView()
            return
        }

        // Exposure is tracked on every bind, which means once per detail load while welfare
        // exists.
        trackWelfareExposure()
        welfare_info_container.showView()
        tv_welfare_info_tip.text = welfareInfo.getTipContent()
        view_red_dot.setVisibleIf(welfareInfo.isHasRedDot())
        // When live, the pulsing circle avatar replaces the normal status icon.
        if (welfareInfo.isLiving == true) {
            iv_status_normal.hideView()
            bva_avatar.showView()
            bva_avatar.bindUrl(circleInfo?.avatar, null, true)
            bva_avatar.setPulseEnabled(true)
        } else {
            iv_status_normal.showView()
            bva_avatar.hideView()
        }
    }

    private fun bindNotice(data: List<CircleMember>?) {
        // The notice row shows only for a non-empty list. The switcher still receives the data,
        // including null.
        ll_circle_notice.setVisibleIf(!(data.isNullOrEmpty()))
        circle_notice_switch.setData(data, this)
    }

    override fun onMemberSelected(data: CircleMember) {
        activity?.let {
            if (isMember()) {
                // Notice entries open only for members, using the entry's id as the circle to
                // open.
                AppRouter.openCircleDetail(it, data.id)
            } else {
                AppToast.showToastRes(R.string.circle_notify_not_join)
            }
        }
    }


    private fun bindMembers(info: CircleDetailInfo) {
        // Avatars come from the latest members, and a missing avatar becomes an empty string.
        if (!info.latestMembers.isNullOrEmpty()) {
            aov_members.showView()
            val avatarList = ArrayList<String>()
            info.latestMembers?.forEach {
                avatarList.add(it.avatar.orEmpty())
            }
            aov_members.setData(avatarList)
        } else {
            aov_members.hideView()
        }

        // A missing followCount counts as 0 before formatting.
        val memberCount = (circleInfo?.followCount ?: 0).formatCountCapped()
        String.format(getString(R.string.circle_join_count), memberCount).let {
            val span = SpannableStringBuilder(it)
            // The colour covers the first memberCount.length characters of the formatted text,
            // which matches the count only when the resource string puts the count first.
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(VisionApplication.appContext(), R.color.color_333333)), 0, memberCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_join_count.text = span
        }


        // Only the number of followed members is used, not the members themselves.
        friendsCount = (info.followedMembers?.size ?: 0)

        if (friendsCount == 0) {
            view_line_vertical.hideView()
            tv_friends_count.hideView()
        } else {
            view_line_vertical.showView()
            tv_friends_count.showView()
            val friendsStr = (friendsCount).formatCountCapped()
            String.format(getString(R.string.circle_friends_count), friendsStr).let {
                val span = SpannableStringBuilder(it)
                // The same leading-colour rule applies here, over the first friendsStr.length
                // characters.
                span.setSpan(ForegroundColorSpan(ContextCompat.getColor(VisionApplication.appContext(), R.color.color_333333)), 0, friendsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_friends_count.text = span
            }
        }

    }



    override fun showBanner(banner: NLiveBanner?) {

        // A missing banner or one with a blank image hides the ball even for non-members.
        if (banner == null || banner.image.isNullOrBlank()) { // 隐藏
            bannerHelper?.hide()
            return
        }

        // Non-members return here without hiding anything, which leaves the hiding to the
        // non-member branch of showCircleDetail.
        if (!isMember()) {
            return
        }

        bindFloatingBall(banner)

        // Exposure is tracked only when banner.id is present.
        banner.id?.toInt()?.let {
            trackBannerExposure(banner)
        }
    }

    private fun trackBannerExposure(banner: NLiveBanner) {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("广告位显示在屏幕上")
            setTitle(pageName)
            put("groupid", circleId)
            putAll(bannerToTrackingMap(banner))
            track()
        }
    }

    /**
     * Records whether the user applied or joined directly, with the user and circle ids.
     */
    private fun trackJoinClick(needApply: Boolean) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName(if (needApply) {
                "申请加入"
            } else {
                "加入"
            })
            setTitle("圈子主页")
            putAll(buildTrackParams())
            track()
        }
    }

    private fun trackBuyCircle() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("购买圈子")
            setTitle("圈子主页")
            put("groupid", circleId)
            put("authorUserId", circleInfo?.belongTo)
            track()
        }
    }

    private fun trackFloatingBallClick(banner: NLiveBanner) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击悬浮球")
            setTitle(pageName)
            putAll(buildTrackParams())
            putAll(bannerToTrackingMap(banner))
            track()
        }
    }

    private fun trackFloatingBallExposure(banner: NLiveBanner) {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setTitle(pageName)
            setEventName("悬浮球出现在屏幕上")
            put("groupid", circleId)
            putAll(bannerToTrackingMap(banner))
            track()
        }
    }

    private fun trackMemberListClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("成员列表")
            setTitle(pageName)
            putAll(buildTrackParams())
            track()
        }
    }

    private fun trackPublishClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("发布")
            setTitle(pageName)
            putAll(buildTrackParams())
            track()
        }
    }

    private fun trackPromotionExposure() {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("立即续费显示在屏幕上")
            setTitle("圈子主页")
            put("groupid", circleId)
            track()
        }
    }

    private fun trackRiskAgreeClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("同意风险提示")
            setTitle("圈子主页")
            put("groupid", circleId)
            put("authorUserId", circleInfo?.belongTo)
            track()
        }
    }

    private fun trackRiskExposure() {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("风险提示显示在屏幕上")
            setTitle("圈子主页")
            put("groupid", circleId)
            track()
        }
    }

    /**
     * Only the two chat channels are tracked. Any other item name returns before an event is
     * built.
     */
    private fun trackShare(method: String) {
        val shareChannel = when(method) {
            ShareChannel.Wechat.getLabel() -> {
                "微信聊天"
            }
            ShareChannel.WechatMoments.getLabel() -> {
                "朋友圈"
            }
            else -> return
        }
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("分享")
            setTitle(pageName)
            putAll(buildTrackParams())
            put("sharechannel", shareChannel)
            put("media", "圈子")
            track()
        }
    }

    /**
     * Used for members. trackCirclePageView below is the non-member variant with a different
     * title.
     */
    private fun trackPageView() {
        TrackHelper.trackAppPageView(pageName, buildTrackParams())
    }

    private fun trackCirclePageView() {
        TrackHelper.trackAppPageView("圈子主页", buildTrackParams())
    }

    /**
     * 切换tab埋点
     */
    private fun trackTabSwitch(tabs: List<SimpleTabItem>, position: Int) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击切换tab")
            setTitle("圈子动态信息流")
            put("groupid", circleId)
            put("switchresult", tabNameForSensors(tabs, position))
            track()
        }
    }

    /**
     * Five ids map to fixed labels. Intro, appraise and any other id use the tab's own name.
     */
    private fun tabNameForSensors(tabs: List<SimpleTabItem>, position: Int): String {
        return when (tabs[position].id) {
            "all" -> "全部动态"
            "host" -> "只看圈主"
            "homework" -> "作业"
            "purchased" -> "已购付费"
            "isGood" -> "干货专区"
            "intro" -> tabs[position].name
            "appraise" -> tabs[position].name
            else -> tabs[position].name
        }
    }

    private fun trackWelfareExposure() {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("福利专区出现在屏幕上")
            setTitle(pageName)
            put("groupid", circleId)
            track()
        }
    }

    private fun trackWelfareClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击福利专区")
            setTitle(pageName)
            put("groupid", circleId)
            track()
        }
    }

    /**
     * The callback dereferences belongTo with !!, so this dialog relies on a loaded circle that
     * has an owner id.
     */
    private fun showVisitAnchorDialog() {
        val dialog = SimpleDialog(requireActivity())
        dialog.setMessage(OnlineConfigFlags.getDisabledTipsCircleJoin(requireActivity()))
        dialog.setRightText("去查看")
        dialog.setCallback(object : DialogCallback() {
            override fun onRightClick() {
                activity?.startActivity(AnchorHomeActivity.buildIntent(requireActivity(), circleInfo!!.belongTo!!))
            }
        })
        dialog.show()
    }

    /**
     * Called from the host activity's share icon. The title combines the owner nickname and the
     * circle title, and the loaded circle is passed to the share fragment too.
     */
    fun shareCircle() {
        val title = "${circleInfo?.ownerNickname}的学习班：${circleInfo?.title}"
        val content = circleInfo?.description
        val imageUrl = circleInfo?.avatar
        val shareCommonData = ShareCommonData(title, content, imageUrl, circleId, ShareType.CIRCLE)
        val shareData = createCommonShare(shareCommonData, requireActivity())
        CircleBillShareFragment.show(childFragmentManager, shareData, object: ShareCallback{
            override fun onItemClick(itemName: String) {
                trackShare(itemName)
            }
        }, infoBean = circleInfo)
    }

    private fun updateCountdownText(leftInMillis: Long) {
        // The time is split into days plus the remainder. For example, 90,061,000 ms gives 1 day,
        // 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second.
        val leftInDay = leftInMillis / (24 * 60 * 60 * 1000)
        val leftInHour = leftInMillis / (60 * 60 * 1000) % 24
        val leftInMinute = leftInMillis / (60 * 1000) % 60
        val leftInSecond = leftInMillis / (1000) % 60
        val textMargin = DensityUtils.dpToPx(requireActivity(), 2f)
        val valuePadding = DensityUtils.dpToPx(requireActivity(), 4f)
        val textColor = Color.parseColor("#FFFFFF")
        val textBgColor = Color.parseColor("#FF3333")
        val radius = DensityUtils.dpToPxF(requireActivity(), 3f)

        val spannableBuilder = SpannableStringBuilder()

        //距离结束的天数
        spannableBuilder.append("距离活动结束")
        // The day value is padded with spaces inside its tag. The hour, minute and second values
        // use formatTwoDigits instead.
        spannableBuilder.append(
            " $leftInDay ", TagSpan(
                backgroundColor = textBgColor, textColor = textColor, leftOffset = textMargin,
                horizontalPadding = valuePadding, cornerRadius = radius,
                typeface = FontFaces.getAlibabaPuhuitiTypeface(requireActivity())
            ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append("天")

        //小时
        val hourText = leftInHour.formatTwoDigits()
        spannableBuilder.append(
            hourText, TagSpan(
                backgroundColor = textBgColor, textColor = textColor, leftOffset = textMargin,
                horizontalPadding = valuePadding, cornerRadius = radius,
                typeface = FontFaces.getAlibabaPuhuitiTypeface(requireActivity())
            ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append("小时")

        val minuteText = leftInMinute.formatTwoDigits()
        spannableBuilder.append(
            minuteText, TagSpan(
                backgroundColor = textBgColor, textColor = textColor, leftOffset = textMargin,
                horizontalPadding = valuePadding, cornerRadius = radius,
                typeface = FontFaces.getAlibabaPuhuitiTypeface(requireActivity())
            ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append("分")

        val secondText = leftInSecond.formatTwoDigits()
        spannableBuilder.append(
            secondText, TagSpan(
                backgroundColor = textBgColor, textColor = textColor, leftOffset = textMargin,
                horizontalPadding = valuePadding, cornerRadius = radius,
                typeface = FontFaces.getAlibabaPuhuitiTypeface(requireActivity())
            ), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append("秒")

        // When the pay binding is gone, the text is built but not shown.
        payJoinBinding?.tvPromotionCountDownHint?.text = spannableBuilder
    }

    private fun startPromotionCountdown(countdownTime: String) {
        // Cancelling first ensures a repeat bind never leaves two timers writing the same view.
        countDownTimer?.cancel()
        val endTime: DateTime = DateTime.parse(countdownTime, ISODateTimeFormat.dateTimeParser())
        val endTimeInMillis = endTime.millis
        val nowInMillis = DateTime.now().millis
        val leftInMillis = endTimeInMillis - nowInMillis
        // With 100 ms or less remaining, the promotion is treated as ended and no timer starts.
        if (leftInMillis > 100) {
            showPromotionCountdownHint()
            // The timer ticks every second, passing the remaining millis to updateCountdownText,
            // and onFinish switches the bar to the ended look.
            countDownTimer = object : CountDownTimer(leftInMillis, 1_000L) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountdownText(millisUntilFinished)
                }

                override fun onFinish() {
                    showPromotionEnded()
                }
            }
            countDownTimer?.start()
        } else {
            showPromotionEnded()
        }

    }

    /**
     * 显示促销倒计时
     */
    private fun showPromotionCountdownHint() {
        payJoinBinding?.let {
            it.tvPromotionEnd.hideView()
            it.tvPromotionCountDownHint.showView()
            it.cslPromotionCountDownContainer.setBackgroundResource(R.drawable.bg_circle_promotion)
            // The stock count line appears only when remainStock is present.
            it.tvPromotionNum.setVisibleIf(circleInfo?.entranceInfo?.remainStock != null)
        }
    }

    /**
     * 显示促销结束信息
     */
    private fun showPromotionEnded() {
        payJoinBinding?.let {
            it.tvPromotionEnd.showView()
            it.tvPromotionCountDownHint.hideView()
            it.tvPromotionNum.hideView()
            it.cslPromotionCountDownContainer.setBackgroundResource(R.drawable.bg_circle_promotion_end)
        }
    }


    /**
     * The helper is created once per view, around csl_content_container; later banners only rebind the
     * item, and the click handler reads the banner from the item payload, so it always opens the
     * current banner.
     */
    private fun bindFloatingBall(banner: NLiveBanner?) {
        if (banner == null || !isMember()) {
            bannerHelper?.hide()
            return
        }
        // A local copy lets the null check smart-cast. The create branch writes the field itself.
        val bannerHelper = bannerHelper
        if (bannerHelper == null) {
            this.bannerHelper = GuideViewHelper()
            this.bannerHelper?.create(
                requireActivity(),
                csl_content_container,
                GuideItem(banner.image, banner),
                60f,
                60f,
                15f,
                125f,
                draggable = false
            ) { guideItem ->
                (guideItem?.payload as? NLiveBanner)?.let {
                    // The banner is read from the clicked item's payload, not from this call's
                    // parameter.
                    trackFloatingBallClick(it)
                    // Nothing happens if the router finds no jump message for the banner URL.
                    BrisazoUrlRouter.getJumpMessage(it.jumpUrl)?.let { jumpMessage ->
                        val a = requireActivity()
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", jumpMessage)
                        LaunchDispatcher.launchIntents(a, *VisionNavigator.instance.buildIntents(a, intent))
                    }

                }
            }
        } else {
            // An existing helper is only rebound with the new image and payload.
            bannerHelper.bind(GuideItem(banner.image, banner))
        }
        this.bannerHelper?.show()
        // Exposure is tracked on every successful bind, once per banner response.
        trackFloatingBallExposure(banner)
    }

    /**
     * 显示加入圈子按钮
     */
    private fun updateJoinButtons() {
        // Both join bars are hidden first, so at most one bar is visible after this runs.
        payJoinBinding?.root?.hideView()
        privilegeJoinBinding?.root?.hideView()

        // A pending user sees a disabled button with the auditing text, whatever the circle type.
        if (circleInfo?.userStatus == CircleUserStatus.PENDING) {
            tv_apply_join_circle_bottom.showView()
            tv_apply_join_circle_bottom.apply {
                text = getString(R.string.circle_join_btn_auditing_text)
                isEnabled = false
            }
        } else {
            // PAY and PRIVILEGE circles show their own bars and return. All other types fall
            // through to the generic button.
            when (circleInfo?.type) {
                CircleType.PAY -> {
                    tv_apply_join_circle_bottom.hideView()
                    bindPayJoin()
                    payJoinBinding?.root?.showView()
                    return
                }
                CircleType.PRIVILEGE -> {
                    tv_apply_join_circle_bottom.hideView()
                    bindPrivilegeJoin()
                    privilegeJoinBinding?.root?.showView()
                    return
                }
                else -> {
                }
            }

            tv_apply_join_circle_bottom.showView()
            tv_apply_join_circle_bottom.apply {
                isEnabled = true
                // The generic button reads as an application when the circle is verifiable and as
                // a free join otherwise. Both call onJoinClicked.
                text = getString(if (circleInfo?.verifiable == true) R.string.circle_join_btn_audit_text else R.string.circle_join_btn_free_text)
                setOnClickListener {
                    onJoinClicked()
                }
            }
        }
    }

    /**
     * A new map on each call with the current user id and circle id, so callers can add keys
     * freely.
     */
    private fun buildTrackParams(): HashMap<String?, Any?> {
        val params = HashMap<String?, Any?>()
        params["userId"] = UserHelper.user.userId
        params["groupid"] = circleId
        return params
    }

    private fun bindPrivilegeJoin() {
        if (privilegeJoinBinding == null) {
            // ViewStub.inflate works only once, which is why the binding is kept and reused
            // afterwards.
            privilegeJoinBinding = stub_join_privilege_circle.inflate().let { view ->
                IncludeCirclePrivilegeJoinBinding.bind(view as ViewGroup).apply {
                    tvPrivilegeJoinAction.setDebouncedClick {
                        onJoinClicked()
                    }
                }
            }
        }
        privilegeJoinBinding!!.apply {
            // Only the text is refreshed on later loads. The click handler set at inflation stays.
            tvPrivilegeText.text = circleInfo?.joinQuanziText
        }
    }

    /**
     * 处理促销文案与购课按钮
     */
    @SuppressLint("SetTextI18n")
    private fun bindPayJoin() {
        if (payJoinBinding == null) {
            // The stub is inflated once, and the buy button tracks the purchase before entering
            // the shared join flow.
            payJoinBinding = stub_join_pay_circle.inflate().let {
                IncludeCirclePayJoinBinding.bind(it as ViewGroup).apply {
                    tvPayJoinAction.setDebouncedClick {
                        trackBuyCircle()
                        onJoinClicked()
                    }
                }
            }
        }

        val validDuration = circleInfo?.entranceInfo?.period ?: 0
        payJoinBinding!!.apply {
            // A period that is a positive multiple of 12 is shown in years, and anything else in
            // months. 24 gives 2 years, 18 gives 18 months and 0 gives 0 months.
            if (validDuration > 0 && validDuration % 12 == 0) {
                tvPayExpiredTimeHint.text = getString(R.string.circle_pay_expired_time_year_hint, validDuration / 12)
            } else {
                tvPayExpiredTimeHint.text = getString(R.string.circle_pay_expired_time_month_hint, validDuration)
            }
            val realAmount = circleInfo?.entranceInfo?.amount?.formatDoubleScaled()

            (realAmount + "谷粒")
                    .let {
                        SpannableString(it).let {
                            // Only the last two characters, the unit suffix, are resized to 12dp.
                            // The amount keeps the view's own size.
                            SpanUtils.setSizeSpan(it, it.length - 2, it.length, DensityUtils.dpToPx(VisionApplication.appContext(), 12f))
                            tvPayCoin.text = it
                        }
                    }
            /**
             * 如果为促销：
             */
            if (circleInfo?.entranceInfo?.promotionStatus == true) {
                cslPromotionCountDownContainer.showView()
                tvPayOriginCoin.showView()
                tvPromotionName.showView()
                // The original price is struck through with the paint flag, keeping any flags
                // already set.
                tvPayOriginCoin.paintFlags = tvPayOriginCoin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                tvPayOriginCoin.text = circleInfo?.entranceInfo?.originAmount?.formatDoubleScaled() + "谷粒"
                tvPromotionName.text = circleInfo?.entranceInfo?.promotionName
                circleInfo?.entranceInfo?.remainStock?.let {
                    val text = getString(R.string.circle_promotion_surplus_num, it.toString())
                    SpannableString(text).let { spannableString ->
                        SpanUtils.setColorSpan(spannableString, 2, spannableString.length - 1, Color.parseColor("#FF3333"))
                        tvPromotionNum.text = spannableString
                        tvPromotionNum.showView()
                    }
                } ?: tvPromotionNum.hideView()
                // promotionEndTime is dereferenced with !!, so an active promotion requires an end
                // time.
                startPromotionCountdown(circleInfo?.entranceInfo?.promotionEndTime!!)
            } else {
                tvPayOriginCoin.hideView()
                tvPromotionName.hideView()
                cslPromotionCountDownContainer.hideView()
                // Without a promotion the countdown bar is hidden and any running timer is
                // stopped.
                countDownTimer?.cancel()
            }
        }
    }

    /**
     * Read by the host activity to decide ownership before opening the settings screen.
     */
    fun getCurrentCircle(): CircleInfo? = circleInfo

    fun getBelongTo(): String? = circleInfo?.belongTo

    fun trackAppraiseTab(tabs: List<SimpleTabItem>, position: Int) {
        // Selecting the appraise tab clears the stored red dot for its target and hides the dot on
        // the tab.
        if (tabs[position].id == "appraise" && circleInfo?.ratingInfo?.ratingRemind == true) {
            AppraiseRedDotStore.setCircleRedDotShown(circleInfo?.ratingInfo?.targetId, false)
            setTabRedDot(position, false)
        }
    }

    companion object {

        /**
         * buildTabs looks ids up with !!, so every id it uses must stay in this map. The same
         * SimpleTabItem instances are shared by all fragments.
         */
        private val tabsById :  HashMap<String,SimpleTabItem>  = hashMapOf<String, SimpleTabItem>(
            "all" to SimpleTabItem("all", "全部"),
            "intro" to SimpleTabItem("intro", "简介"),
            "host" to SimpleTabItem("host", "老师"),
            "purchased" to SimpleTabItem("purchased", "已购"),
            "isGood" to SimpleTabItem("isGood", "干货"),
            "homework" to SimpleTabItem("homework", "作业"),
            "appraise" to SimpleTabItem("appraise", "评价")
        )

        /**
         * Both values go into the arguments under the keys onViewCreated reads. squareId becomes
         * CIRCLE_ID.
         */
        fun newInstance(squareId: String, topRoomUserId: String? = null): CircleDetailFragment {
            val args = Bundle()
            args.putString("CIRCLE_ID", squareId)
            args.putString("topRoomUserId", topRoomUserId)
            val fragment = CircleDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

}

/**
 * Sets the same rules flag as showRulesDialog's listener, in the same preferences file, writing it
 * synchronously with commit.
 */
class ShowRulesCallback : RulesDialog.AgreeListener {

    override fun onAgree() {
        val sharedPref = VisionApplication.getInstance().getSharedPreferences("CIRCLE_HISTORY", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putBoolean("KEY_SP_SHOW_RULES", true)
            commit()
        }
    }
}

/**
 * Closes the given dialog when its right button is tapped.
 */
class DismissDialogAction(private val dialog: SimpleDialog) : DialogCallback() {
    override fun onRightClick() {
        dialog.dismiss()
    }
}
