/*
 * Hosts the square page: an optional title bar, a today-topics block and a child
 * SquarePointFragment inside one nested scroll view, with a progress overlay and pull-to-refresh.
 * The presenter loads topics and reports back through HotTopicView, and showHotTopics binds the
 * block, creates or refreshes the child, then shows content. Pull-to-refresh and the retry tap set
 * needRefresh before reloading, a TriggerEvent reaches the same reload through autoRefresh, and
 * showContent clears the flag. Visibility callbacks switch the hot-ad LiveData and the stock
 * dispatcher on and off as a pair, and a publish result returned under request code 100 is
 * forwarded to the child.
 */
package com.brisazo.vision.vsnapp.square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.fc.nestedscrollview.FCNestedScrollView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.SquareCategory
import com.brisazo.data.square.TodayHotTopic
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.TriggerEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.square.hottopic.HotTopicBlockViewHolder2
import com.brisazo.vision.vsnapp.square.presenter.HotTopicView
import com.brisazo.vision.vsnapp.square.presenter.SquareHomeFragmentPresenter
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.NavigationActivity
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import com.belromex.viewholder.ViewHolderBinder
import org.greenrobot.eventbus.Subscribe

class SquareHomeFragment : VisionBaseFragment<SquareHomeFragmentPresenter>(),
    HotTopicView,GestureCallback{

    private var showTitleBar:Boolean = true
    /**
     * Null means the "show_float_btn" argument was absent, not false.
     */
    private var showFloatBtn:Boolean?=null
    /**
     * Falls back to the title-bar flag when no float-button flag was given, e.g.
     * newInstance(false, null) hides both the title bar and the edit button.
     */
    private val shouldShowFloatButton get() = showFloatBtn?:showTitleBar
    /**
     * Created lazily on the first non-empty topic list and kept after unbinding, so later binds
     * reuse it.
     */
    private var todayTopicHolder: HotTopicBlockViewHolder2? =null

    /**
     * Handed to the topic holder through setPageInfo, and registered only between onAfterShow and
     * onBeforeHide.
     */
    private val advertiseHelper = StockUpdateDispatcher()
    private val advertiseViewModel: AdvertiseViewModel by viewModels()

    /**
     * Created once by showPointFragment; later loads refresh it instead of replacing it.
     */
    private var squarePointFragment: SquarePointFragment?=null

    override fun getLayoutId(): Int = R.layout.fragment_square_home

    override fun getPageTitle(): String  = "广场"

    override fun createPresenter():SquareHomeFragmentPresenter = SquareHomeFragmentPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitleBar = arguments?.getBoolean("show_title_bar")?:true
        // containsKey keeps showFloatBtn null when the key is missing, because getBoolean would
        // otherwise return false.
        if(arguments?.containsKey("show_float_btn") == true){
            showFloatBtn = requireArguments().getBoolean("show_float_btn")
        }
        val isNavigationActivity = activity is NavigationActivity
        val statusBar = requireView().findViewById<View>(R.id.status_bar)
        statusBar.layoutParams.height = StatusBarHelper.getStatusBarHeight(requireActivity())
        // Inside a NavigationActivity the status-bar spacer stays hidden even when the title bar
        // is shown.
        statusBar.setVisible(showTitleBar && !isNavigationActivity)
        val titleBar = requireView().findViewById<TitleBar>(R.id.title_bar)
        titleBar.setVisible(showTitleBar)
        if(isNavigationActivity){
            titleBar.setLeftMode(2)
            titleBar.setLeftTextAction(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    onBackClick()
                }
            })
        }

        DensityUtils.setMaxHeight(requireActivity(),300f)
        setupScrollView()
        setupProgressContent()
        setupRefreshLayout()

        // The page starts in the progress state until the presenter reports content, empty or
        // error.
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()

        setupTopicEditButton()

        advertiseViewModel.hotAd.observe(
            viewLifecycleOwner, Observer {
                it?.apply {
                    DialogHelper.showAd(requireActivity(),pageTitle,this,AdSlot.HOT_AD)
                    // Clearing the value after showing keeps the same ad from being shown again;
                    // the resulting null delivery is skipped by the safe call.
                    advertiseViewModel.hotAd.value = null
                }
            }
        )
    }

    private fun setupTopicEditButton() {
        requireView().findViewById<ImageView>(R.id.iv_square_topic_edit).setOnThrottleClickListener {
            BindPhoneLoginUtil.setLoadingActivity(this@SquareHomeFragment.activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this@SquareHomeFragment) {
                activity?.let {
                    // Request code 100 is the one onActivityResult routes to handleCommentResult.
                    startActivityForResult(PublishActivity.newIntent(it), 100)
                }
            }
            // Tracked on every click, independently of whether the login callback opens the
            // publish screen.
            trackWriteClick()
        }
    }

    private fun setupScrollView() {
        val scrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
        // Once the scroll view is laid out, give the fragment container the same height
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height =
                    view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.height?:0
                // Layout can pass before the scroll view has a size, so the listener stays
                // attached until a positive height arrives and only then removes itself.
                if (height > 0) {
                    pageHeight = height
                    view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )
                    // Making the child container exactly as tall as the visible scroll area lets
                    // the child fragment fill one screen inside the outer scroll.
                    requireView().findViewById<FrameLayout>(R.id.fragment_container).layoutParams.height = height
                    requireView().findViewById<FrameLayout>(R.id.fragment_container).requestLayout()
                }
            }
        })
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(s: NestedScrollView, p1: Int, p2: Int, p3: Int, p4: Int) {
                // p2 is the new vertical scroll offset, so the top shadow appears whenever the
                // content is scrolled away from the top.
                if (p2 > 0) {
                    requireView().findViewById<ImageView>(R.id.top_shadow).show()
                } else {
                    requireView().findViewById<ImageView>(R.id.top_shadow).hide()
                }
            }
        })
    }

    private fun setupProgressContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry shows the loading state and forces the existing child fragment to refresh
                // once the topics arrive.
                onPageHidden()
                needRefresh = true
                presenter.loadHotTopics()
            }
        })
    }

    private fun setupRefreshLayout() {
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Marks the load as a refresh so showPointFragment also reloads the child, not
                // just the topic block.
                needRefresh = true
                presenter.loadHotTopics()
            }
        })
    }

    override fun showEmpty() {
        // Unlike showContent, this leaves needRefresh set, so the next successful load still
        // refreshes the child.
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
        view?.findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
        view?.findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // Ends the refresh cycle once showPointFragment has already consumed the flag.
        needRefresh = false
    }

    override fun onRefreshed() {
        squarePointFragment?.scrollToTop()
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).apply {
            // fling(0) stops any running fling so the smooth scroll to the top is not overridden.
            this.fling(0)
            this.smoothScrollTo(0,0)
        }
        // autoRefresh runs the refresh listener, which sets needRefresh and reloads the topics.
        requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun onPageHidden() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showLoading()
    }

    /**
     * Loading uses the same overlay state as a hidden page.
     */
    override fun showLoading() = onPageHidden()

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        advertiseViewModel.loadHotAd()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Pauses ad delivery before the page goes out of view; onAfterShow turns it back on.
        advertiseViewModel.hotAd.setActive(false)
        // Paired with register in onAfterShow so the dispatcher is only active while the page is
        // visible.
        advertiseHelper.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        advertiseViewModel.hotAd.setActive(true)
        val properties: MutableMap<String?, Any?> = HashMap()
        properties["userId"] = UserHelper.getUser().userId
        TrackHelper.trackAppPageView(pageTitle,properties)
        advertiseHelper.register()
    }

    override fun showHotTopics(hotTopics: List<TodayHotTopic>?) {
        // Null means the load failed, while an empty list still proceeds and simply unbinds the
        // topic block.
        if(hotTopics==null){
            showError()
            return
        }
        // Takes the first entry whose dataType is "hotTopics"; if realData is not a List the cast
        // yields null and the block is unbound.
        bindTodayTopics(hotTopics.firstOrNull {
            it.dataType == "hotTopics"
        }?.realData as? List<NewTopic>)

        // The child is set up before showContent, because showContent clears needRefresh, which
        // showPointFragment reads.
        showPointFragment()

        showContent()
    }

    /**
     * Set once from the scroll view's first non-zero layout height.
     */
    private var pageHeight =0

    /**
     * True from a pull-to-refresh or retry until showContent; it decides whether an existing child
     * is refreshed.
     */
    private var needRefresh = false
    private fun showPointFragment() {
        requireView().findViewById<ImageView>(R.id.iv_square_topic_edit).setVisible(
            shouldShowFloatButton
        )
        if(squarePointFragment==null){
            // On first creation the pending category is passed directly as targetId, so no extra
            // refresh is needed.
            squarePointFragment = SquarePointFragment.newInstance(0, "", "square_home", targetId = categoryId)
            FragmentHelper.replaceInContainerWithTagAndBackStack(
                childFragmentManager
                ,squarePointFragment
                ,"SquareV3Fragment"
                ,false
            )
        }else{
            squarePointFragment?.setStartCommentPosition(categoryId)
            // Refreshes when the user asked for fresh data or a restored category is pending, e.g.
            // categoryId 12 triggers refreshPage even if needRefresh is false.
            if(needRefresh||categoryId!=-1) squarePointFragment?.refreshPage()
        }
        // The requested category is only applied once
        categoryId = -1
        // Rebound on every call so the child always tracks the current outer scroll view.
        squarePointFragment?.bindScrollView(requireView().findViewById(R.id.nested_scroll_view))
    }

    override fun onRestoreState(data: Parcelable) {
        super.onRestoreState(data)
        if(data is SquareCategory){
            // A non-numeric id leaves -1, meaning no category; for example, id "12" becomes 12.
            categoryId = data.id.toString().toIntOrNull()?:-1
        }
    }

    private fun bindTodayTopics(topics: List<NewTopic>?){
        if (topics.isNullOrEmpty()) {
            todayTopicHolder?.run {
                // The holder is detached but kept, so a later non-empty list can bind it again.
                ViewHolderBinder.unbindViewHolder(this)
            }
            return
        }
        if (todayTopicHolder == null) {
            todayTopicHolder = HotTopicBlockViewHolder2.create(requireView().findViewById(R.id.ll_today_topic_container)) {
                it.setPageInfo(pageTitle, advertiseHelper)
            }
        }
        todayTopicHolder?.run {
            bind(topics)

            // Binding data first and then attaching it to the container puts the filled block on
            // screen.
            ViewHolderBinder.bindViewHolder(requireView().findViewById(R.id.ll_today_topic_container),this)
        }
    }

    private var pendingComment: NewComment? = null
    /**
     * -1 means no pending category; onRestoreState sets it and showPointFragment resets it after
     * use.
     */
    private var categoryId: Int = -1

    override fun showTopicStocks(topic: NewTopic?,stocks: List<VisionStock>?){
        // Null or empty results are ignored, and nothing happens before the topic holder exists.
        if(topic==null || stocks==null || stocks.isEmpty()) return
        todayTopicHolder?.updateRelatedStocks(topic,stocks)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and request codes other than 100 are ignored.
        if(resultCode==Activity.RESULT_OK){
            when (requestCode) {
                100 -> {
                    handleCommentResult(data)
                }
            }
        }
    }

    private fun handleCommentResult(data: Intent?) {
        // If the child fragment does not exist yet, the comment is stored here but not shown.
        pendingComment = data?.getParcelableExtra("comment_data")
        pendingComment?.let {
            squarePointFragment?.showCommentResult(it,true,true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Any TriggerEvent posted while this fragment is registered with EventBus scrolls to the top
     * and starts a refresh.
     */
    @Subscribe()
    fun onRefreshPage(event: TriggerEvent){
        onRefreshed()
    }


    private fun trackWriteClick() {
        val properties: HashMap<String, Any?> = HashMap()
        properties["userId"] = UserHelper.getUser().userId
        trackEvent("写观点", properties)
    }

    private fun trackEvent(event: String, properties: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(pageTitle, event, properties)
    }


    companion object Factory {
        /**
         * Passing null for showFloatBtn omits the key, so the edit button follows showTitleBar.
         */
        fun newInstance(showTitleBar:Boolean = true, showFloatBtn:Boolean? = true): SquareHomeFragment {
            return SquareHomeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("show_title_bar",showTitleBar)
                    showFloatBtn?.apply {
                        putBoolean("show_float_btn",this)
                    }
                }
            }
        }
    }
}
