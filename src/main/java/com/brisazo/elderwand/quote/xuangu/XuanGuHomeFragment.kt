/*
 * Shows a home screen of one navigation strip and three block sections built from a single home
 * result, switching between progress, content, error and empty states. The presenter loads data
 * when the page is shown, on pull-to-refresh, on a retry click and when the page key is loaded or
 * cleared, and it answers through the show methods. Visibility callbacks pair up: onAfterShow
 * starts the feedback timer, stats listeners, a 3-second analytics interval and the watch task,
 * and onBeforeHide stops them. onViewCreated registers the listener group and the process
 * lifecycle observer, and onDestroyView removes them.
 */
package com.brisazo.elderwand.quote.xuangu

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.fc.nestedscrollview.OnScrollStateListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentXuanguHomeBinding
import com.brisazo.elderwand.quote.support.event.ScrollEvent
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer
import com.brisazo.elderwand.quote.xuangu.viewholder.HomeItemsHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.NavigationPageViewHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.XuanGuBlockViewHolder
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.visionapp.router.AppActionModule
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import com.belromex.logutil.LogUtil
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_xuangu_home.*
import org.greenrobot.eventbus.EventBus

class XuanGuHomeFragment : QBaseFragment<XuanGuHomeFragmentPresenter>(), XuanGuHomeView, LifecycleEventObserver {

    /**
     * Assigned in onViewCreated, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentXuanguHomeBinding
    /**
     * Each holder is created on its first bind and reused on later reloads; the hide methods only
     * unbind the view and leave the cached holder in place.
     */
    private var navigationHolder: NavigationPageViewHolder? = null
    private var zrdHolder: XuanGuBlockViewHolder? = null
    private var gjgHolder: XuanGuBlockViewHolder? = null
    private var kclHolder: XuanGuBlockViewHolder? = null
    /**
     * Replaced on every onAfterShow and disposed in onBeforeHide, so only one interval runs while
     * the page is visible.
     */
    private var refreshTimer: io.reactivex.disposables.Disposable? = null
    /**
     * Read from the arguments in onViewCreated before initTitleBar checks it.
     */
    private var showTitleBar = false

    private val feedbackManager = FeedbackTimer()
    private val statsHelper = QuoteListenerManager()
    /**
     * The three block holders share this one group through setup; it is registered in
     * onViewCreated and unregistered in onDestroyView.
     */
    private val loaderGroup = EmptyListenerManager(listOf(
        OptionalRefreshManager(),
        OptionalListenerManager(),
        XuanGuFollowListenerManager(),
        ScrollListenerManager()
    ))
    /**
     * The same key is passed when the task starts and when it stops, so both calls refer to one
     * task.
     */
    private val watchTaskKey = "WATCH_XUANGU"
    /**
     * Kept as a single instance so that onDestroyView can remove the same object it added.
     */
    private val scrollListener = ScrollListener()

    /**
     * Returns the host's isBackInterceptable when the host is a BaseActivity, and false when the
     * fragment is detached or the host is any other activity.
     */
    private fun isImmersive(): Boolean {
        return activity?.let {
            if (it is BaseActivity<*>) {
                return@let it.isBackInterceptable
            }
            return@let false
        } ?: false
    }

    private fun startXuanguTask() {
        LogUtil.log("XuanGuHomeFragment", "===startXuanguTask")
        AppActionModule.getModule().sendLog(watchTaskKey)
    }

    private fun stopXuanguTask() {
        LogUtil.log("XuanGuHomeFragment", "===stopXuanguTask")
        AppActionModule.getModule().showMessage(watchTaskKey)
    }

    /**
     * Called when its section list is null or empty.
     */
    private fun hideNavigation() {
        binding.vhNavigation.unbind()
        binding.vhNavigation.hide()
    }

    private fun hideZrd() {
        binding.vhZrd.unbind()
        binding.vhZrd.hide()
    }

    private fun hideGjg() {
        binding.vhGjg.unbind()
        binding.vhGjg.hide()
    }

    private fun hideKcl() {
        binding.vhKcl.unbind()
        binding.vhKcl.hide()
    }

    private fun initTitleBar() {
        if (!showTitleBar) {
            return
        }
        // The stub replaces itself when inflated, so this runs once per view, from onViewCreated,
        // where the view is non-null.
        val title = view!!.findViewById<ViewStub>(R.id.stub_title_bar).inflate().findViewById<TitleBar>(R.id.title_bar)
        title.setTitle("选股")
        val baseActivity = activity as? BaseActivity<*>
        // In a back-interceptable host, the status bar spacer is sized to the status bar height
        // and no back button is set up.
        if (baseActivity?.isBackInterceptable == true) {
            status_bar.layoutParams.height = DensityUtils.getStatusBarHeight(requireActivity())
            return
        }
        title.setLeftMode(1)
        title.setLeftIconAction(View.OnClickListener {
            onBackClick()
        })
    }

    private fun initProgressClick() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retrying from the error page shows the progress view again before the reload
                // starts.
                showLoading()
                presenter.loadHomeData()
            }
        })
    }

    private fun initRefresh() {
        // Only pull-to-refresh is enabled; the spinner stops when showContent, showError or
        // showEmpty calls finishRefresh.
        smart_refresh_layout?.setEnableLoadMore(false)
        smart_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.loadHomeData()
            }
        })
    }

    private fun initScrollView() {
        top_nested_scroll_view.addOnScrollStateListener(scrollListener)
    }

    private fun bindNavigation(items: List<XuanGuHomeResult.Navigation>) {
        if (navigationHolder == null) {
            // The init block runs once, when the holder is created, and gives it the page title.
            navigationHolder = NavigationPageViewHolder.FACTORY.create(binding.vhNavigation) {
                it.setPageTitle(getSensorsTitle())
            }
        }
        val viewHolder = navigationHolder!!
        binding.vhNavigation.bind(viewHolder)
        viewHolder.bind(items)
    }

    private fun bindZrd(items: HomeItemsHolder) {
        if (zrdHolder == null) {
            zrdHolder = XuanGuBlockViewHolder.CREATOR.create(binding.vhZrd) {
                it.setup(getSensorsTitle(), loaderGroup, statsHelper)
            }
        }
        val viewHolder = zrdHolder!!
        binding.vhZrd.bind(viewHolder)
        viewHolder.bind(items)
    }

    private fun bindGjg(items: HomeItemsHolder) {
        if (gjgHolder == null) {
            gjgHolder = XuanGuBlockViewHolder.CREATOR.create(binding.vhGjg) {
                it.setup(getSensorsTitle(), loaderGroup, statsHelper)
            }
        }
        val viewHolder = gjgHolder!!
        binding.vhGjg.bind(viewHolder)
        viewHolder.bind(items)
    }

    private fun bindKcl(items: HomeItemsHolder) {
        if (kclHolder == null) {
            kclHolder = XuanGuBlockViewHolder.CREATOR.create(binding.vhKcl) {
                it.setup(getSensorsTitle(), loaderGroup, statsHelper)
            }
        }
        val viewHolder = kclHolder!!
        binding.vhKcl.bind(viewHolder)
        viewHolder.bind(items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        statsHelper.release()
        loaderGroup.unregister()
        feedbackManager.destroy()
        top_nested_scroll_view.removeOnScrollStateListener(scrollListener)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentXuanguHomeBinding.bind(view)
        showTitleBar = arguments?.getBoolean(SHOW_TITLE_BAR) ?: false

        initTitleBar()
        initProgressClick()
        initRefresh()
        initScrollView()

        loaderGroup.register()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * These events belong to the whole process, so ON_PAUSE means the app went to the background,
     * and it stops the task whether or not this page is visible. ON_RESUME only logs, and the task
     * restarts on the next onAfterShow.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            LogUtil.log("XuanGuHomeFragment", "===app onBackground")
            stopXuanguTask()
        } else if (event == Lifecycle.Event.ON_RESUME) {
            LogUtil.log("XuanGuHomeFragment", "===app onForeground")
        }
    }

    override fun onBeforeShow(pageResumeType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(pageResumeType)
        // Every show starts a full reload behind the progress view, even if content is already on
        // screen.
        showLoading()
        presenter.loadHomeData()

        feedbackManager.scheduleShow(requireActivity(), null)
    }

    override fun onBeforeHide(pageResumeType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(pageResumeType)
        // An activity pause (ON_RESUME_PAUSE) leaves any popup up, while every other reason
        // dismisses it; the timer is stopped in all cases.
        if (pageResumeType != LazyFragment.VisibilityReason.ON_RESUME_PAUSE) {
            feedbackManager.dismissPopup()
        }
        feedbackManager.stop()
        statsHelper.unregister()
        refreshTimer?.dispose()
        // Tab switches and hidden changes always stop the task. For other reasons it stops only
        // when the host is not back-interceptable, so in such a host the task keeps running across
        // an activity pause.
        if (pageResumeType == LazyFragment.VisibilityReason.SET_USER_VISIBLE_HINT ||
            pageResumeType == LazyFragment.VisibilityReason.ON_HIDDEN_CHANGED) {
            stopXuanguTask()
        } else if (!isImmersive()) {
            stopXuanguTask()
        }
    }

    override fun onAfterShow(pageResumeType: LazyFragment.VisibilityReason) {
        super.onAfterShow(pageResumeType)

        feedbackManager.startIfNeeded(null)
        // Registered on each show and unregistered in onBeforeHide, so stats listeners only run
        // while the page is visible.
        statsHelper.register()
        AnalyticsTracker.trackPageView(getSensorsTitle())
        // Reports a browse event every 3 seconds while the page is shown
        refreshTimer = io.reactivex.Flowable.interval(3L, 3L, TimeUnit.SECONDS)
            .subscribe {
                // The first event fires 3 seconds after subscribing and then every 3 seconds, on
                // RxJava's default computation scheduler for interval.
                AnalyticsTracker.track(getSensorsTitle(), "选股频道浏览", hashMapOf())
            }
        startXuanguTask()
    }

    override fun getLayoutId(): Int = R.layout.fragment_xuangu_home

    override fun showContent() {
        // Every final state ends the pull-to-refresh spinner, because refresh-triggered loads
        // finish through one of these methods.
        smart_refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    override fun showError() {
        smart_refresh_layout.finishRefresh()
        progress_content.showError()
    }

    override fun showEmpty() {
        smart_refresh_layout.finishRefresh()
        progress_content.showEmpty()
    }

    /**
     * Each of the four sections is shown or hidden on its own, and the codes 1, 2 and 3 tell the
     * block holders apart. For example, an empty partHot with a non-empty partOrgan hides the zrd
     * block and binds the gjg block with code 2.
     */
    override fun showHomeData(result: XuanGuHomeResult) {
        if (result.partTop.isNullOrEmpty()) {
            hideNavigation()
        } else {
            bindNavigation(result.partTop)
        }
        if (result.partHot.isNullOrEmpty()) {
            hideZrd()
        } else {
            bindZrd(HomeItemsHolder(1, result.partHot))
        }
        if (result.partOrgan.isNullOrEmpty()) {
            hideGjg()
        } else {
            bindGjg(HomeItemsHolder(2, result.partOrgan))
        }
        if (result.partStrategy.isNullOrEmpty()) {
            hideKcl()
        } else {
            bindKcl(HomeItemsHolder(3, result.partStrategy))
        }
    }

    override fun getSensorsTitle(): String = "选股频道"

    /**
     * Both a loaded and a cleared page key trigger a full reload with the progress view.
     */
    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        showLoading()
        presenter.loadHomeData()
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        showLoading()
        presenter.loadHomeData()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }

    override fun createPresenter(): XuanGuHomeFragmentPresenter {
        return XuanGuHomeFragmentPresenter(this)
    }

    companion object Factory {

        private const val SHOW_TITLE_BAR = "show_title_bar"

        /**
         * The flag goes into the arguments bundle, so it survives fragment recreation, and
         * onViewCreated reads it back.
         */
        fun newInstance(showTitleBar: Boolean): XuanGuHomeFragment {
            return XuanGuHomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SHOW_TITLE_BAR, showTitleBar)
                }
            }
        }

    }

    class ScrollListener : OnScrollStateListener {

        override fun onScrollStart() {
        }

        /**
         * Posts a new ScrollEvent on the default bus each time a scroll ends; scroll starts are
         * ignored.
         */
        override fun onScrollEnd() {
            EventBus.getDefault().post(ScrollEvent())
        }

    }

}
