/*
 * Runs the live hall screen, with a pager of recommended plans on top and a two-column grid of
 * live anchors below. The presenter fills both parts through the RecommendView callbacks:
 * showLivingPlans replaces the grid data, and showFollowedPlans appends a further page to it. Item
 * clicks either navigate or call presenter.orderProgram, and the presenter reports the outcome
 * back through updateProgramState. A main-thread handler and its self-posting runnable drive the
 * pager auto-scroll. onAfterShow starts loading and scrolling, while onBeforeHide and
 * onDestroyView clear the handler.
 */
package com.brisazo.vision.vsnapp.live.hall.recommend

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.ktx.gotoLiveAnnouncement
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.live.hall.LiveListAdapter
import com.brisazo.vision.vsnapp.live.room.anchors
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.LiveReminderHelper
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.loopviewpager.LoopViewPager
import fc.recycleview.LoadMoreCombinationAdapter
import kotlinx.android.synthetic.main.fragment_live_recommend.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class LiveRecommendFragment : VisionBaseFragment<LiveRecommendPresenter>(), RecommendView {
    /**
     * Wraps liveAdapter and is the adapter actually set on rv_live_list, so RecyclerView positions
     * count any rows it adds around the live items.
     */
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var liveAdapter: LiveListAdapter? = null
    private var pageAdapter: LiveProgramItemPageAdapter? = null

    // 自动轮播相关变量
    private val handler = Handler(Looper.getMainLooper())
    private val autoScrollInterval = 5000L // 5秒自动滚动一次
    /**
     * Moves the pager forward one page and reposts itself, so a single post keeps it running. The
     * chain ends on the first run that finds fewer than two pages.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            // 检查页数是否大于1，如果大于1才执行轮播
            val itemCount = pageAdapter?.count ?: 0
            if (itemCount > 1) {
                var currentItem = vp_program.currentItem
                vp_program?.currentItem = (currentItem + 1)
                handler.postDelayed(this, autoScrollInterval)
            }
        }
    }

    override fun createPresenter(): LiveRecommendPresenter {
        return LiveRecommendPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLiveAdapter()
        setupListView()
        setupPageAdapter()
        // On retry the error state is shown first, and then the first page of the list is
        // requested again.
        progress_content.setProgressItemClickListener {
            onPageHidden()
            presenter.loadList()
        }
    }

    private fun setupLiveAdapter() {
        liveAdapter = LiveListAdapter().apply {
            listener = (object : LiveListAdapter.AnchorActionListener {
                // A tap on the anchor opens the announcement when the anchor has a program with a
                // non-empty id. Otherwise, for example when the program id is null, it opens the
                // live room.
                override fun onAnchorSelected(nLiveAnchor: NLiveAnchor) {
                    //非推荐位数据埋点
                    trackEnterRoom(nLiveAnchor, "非推荐位")
                    val pid = nLiveAnchor.program?.id?.toString()
                    if (nLiveAnchor.isHasProgram() && !pid.isNullOrEmpty()) {
                        gotoLiveAnnouncement(activity, pid)
                    } else {
                        gotoLiveRoom(activity, nLiveAnchor)
                    }
                }

                override fun onAuthorItemClick(nLiveAnchor: NLiveAnchor) {
                    //直播方案，推荐位不同点击事件
                    if (nLiveAnchor.isRecommend == true) {
                        trackEnterRoom(nLiveAnchor, "推荐位")
                    } else {
                        trackEnterRoom(nLiveAnchor, "关注位")
                    }
                    gotoLiveRoom(activity, nLiveAnchor)
                }


                // Toggles the reservation by asking for the opposite of the current state, and a
                // null isOrdered counts as not ordered. A logged-out user gets only the login
                // flow, with no follow-up action.
                override fun onAnchorAction(data: NLiveAnchor) {
                    if (UserHelper.isLoggedIn()) {
                        val isOrdered = data.program?.isOrdered ?: false
                        data.program?.id?.let { presenter.orderProgram(it, !isOrdered, data) }
                    } else {
                        activity?.let {
                            LoginHelper.ensureLoginSuccess(it)
                        }
                    }
                }

                override fun onProgramOrdered(data: NLiveAnchor) {
                    //非推荐位预约，预告状态显示埋点
                    trackAnchorExposeDetail(data)
                }
            })
        }
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, liveAdapter)
        // Paging starts only once the list holds data, so the first page still comes from loadList
        // without the flag.
        loadMoreAdapter!!.setLoadMoreListener {
            if ((liveAdapter?.itemCount ?: 0) > 0) {
                presenter.loadList(true)
            }
        }
    }


    private fun setupPageAdapter() {

        pageAdapter = LiveProgramItemPageAdapter()
        pageAdapter?.itemListener = (object : LiveRecommendProgramViewHolder.OnProgramActionListener {

            override fun onStockSelected(visionStock: VisionStock) {
                activity?.let {
                    VisionNavigator.navigateToQuoteDetail(it,
                        StockHelper.toParamMap(visionStock))
                }
            }

            override fun onCoverClick(liveProgram: LivePlan) {
                gotoAnchorHome(activity, liveProgram.author?.userId)
            }


            // Works like onAnchorAction, but a successful login reloads the recommended programs
            // so their order state can be refreshed.
            override fun onOrderClick(liveProgram: LivePlan) {
                if (UserHelper.isLoggedIn()) {
                    val order = liveProgram.isOrdered ?: false
                    presenter.orderProgram(liveProgram.id, !order, liveProgram)
                } else {
                    activity?.let {
                        LoginHelper.ensureLoginSuccess(it) {
                            presenter.loadLivePrograms()
                        }
                    }
                }
            }
        })
        vp_program.adapter = pageAdapter
        var context = VisionApplication.getInstance()

        // A 12dp page margin plus 12dp side padding lets the neighbouring pages show at both
        // edges.
        vp_program.pageMargin = DensityUtils.dp2px(context, 12.0f)
        vp_program.setPadding(DensityUtils.dp2px(context, 12.0f),
            0,
            DensityUtils.dp2px(context, 12.0f),
            0)
        line_page_indicator.setViewPager(vp_program)
        vp_program.setOnBannerPageChangeListener(object : LoopViewPager.OnBannerPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int) {
            }

            // The position is used directly as an index into pageAdapter.plans to find the plan
            // whose exposure is tracked.
            override fun onPageSelected(position: Int) {
                //看点展示埋点
                val data = pageAdapter?.plans?.get(position);
                trackPlanExpose(data)
            }
        })
    }

    private fun setupListView() {
        var context = VisionApplication.getInstance()
        // The list is given the full screen height. On API 17 and up getRealMetrics is used, and
        // it counts the area taken by the system bars.
        rv_live_list.layoutParams.height =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val realMetrics = DisplayMetrics()
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
                    realMetrics)
                realMetrics.heightPixels
            } else {
                context.resources.displayMetrics.heightPixels
            }
        rv_live_list.layoutManager = GridLayoutManager(activity, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A view type of 1 fills both columns and every other type fills one. For example,
                // a type-1 item at position 0 gets span 2 and sits alone in its row.
                override fun getSpanSize(position: Int): Int {
                    val type = liveAdapter?.getItemViewType(position)
                    if (type == 1) {
                        return 2
                    }
                    return 1
                }
            }
        }
        rv_live_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // runCatching drops any exception thrown by the load-more check, so a failed check
                // never reaches the scroll callback.
                runCatching {
                    if ((liveAdapter?.itemCount ?: 0) > 0) {
                        loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager,
                            recyclerView.scrollState)
                    }
                }
            }
        })
        rv_live_list.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private var sideSpacing = 0
            private var topSpacing = 0

            init {
                val context = VisionApplication.getInstance()
                sideSpacing = DensityUtils.dp2px(context, 10.0f)
                topSpacing = DensityUtils.dp2px(context, 15.0f)
            }

            // Spacing is applied only on the outer edge of each column, and top spacing only on
            // the first row of the grid.
            override fun getItemOffsets(outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val adapterPosition = parent.getChildAdapterPosition(view)
                // The last position of the wrapping adapter gets no offsets.
                if (adapterPosition == loadMoreAdapter!!.itemCount - 1) {
                    return
                }
                val isFirstItemList = liveAdapter!!.isFirstItemList()
                // When the list starts with a full-width item, that item at position 0 gets no
                // offsets. This check also covers a position of -1, which is returned for a view
                // that has no position.
                if (isFirstItemList && adapterPosition <= 0) {
                    return
                }
                // Position 0 takes up the first row, so positions 1 and 2 form the first grid row.
                // For example, position 1 has a remainder of 1, so it gets left and top spacing,
                // and position 3 gets only left spacing.
                if (isFirstItemList) {
                    val i = adapterPosition % 2
                    outRect.left = if (i == 1) sideSpacing else 0
                    outRect.right = if (i == 0) sideSpacing else 0
                    outRect.top = if (adapterPosition < 3) topSpacing else 0
                } else {
                    // Without a leading item, even positions sit in the left column and positions
                    // 0 and 1 get the top spacing.
                    val i = adapterPosition % 2
                    outRect.left = if (i == 0) sideSpacing else 0
                    outRect.right = if (i == 1) sideSpacing else 0
                    outRect.top = if (adapterPosition < 2) topSpacing else 0
                }
            }
        })
        rv_live_list.adapter = loadMoreAdapter
    }

    //点击进入直播室埋点
    private fun trackEnterRoom(anchor: NLiveAnchor, module: String) {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击进入直播室")
        builder.setTitle("直播大厅")
        builder.put("livestatus", anchor.getLiveStatusStr())
        builder.put("roomtitle", anchor.title)
        builder.put("roomid", anchor.id.toString())
        builder.put("pagemodule", module)
        builder.track()
    }

    //预约埋点
    private fun trackSubscribe(obj: Any, isSubscribe: Boolean) {
        var expose_authorname = ""
        var expose_authorUserId = ""
        var expose_noticeId: Int? = null
        var expose_roomId: Int? = null
        if (obj is LivePlan) {
            val author = obj.author
            expose_authorUserId = author?.userId ?: ""
            expose_authorname = author?.nickname ?: ""
            expose_noticeId = obj.id
            expose_roomId = obj.roomId
        } else if (obj is NLiveAnchor) {
            val user = obj.user
            expose_authorUserId = user?.userId ?: ""
            expose_authorname = user?.nickname ?: ""
            expose_noticeId = obj.program?.id
            expose_roomId = obj.id
        }
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("预约")
        builder.setTitle("直播大厅")
        builder.put("authorname", expose_authorname)
        builder.put("authorUserId", expose_authorUserId)
        builder.put("noticeid", expose_noticeId)
        builder.put("roomid", expose_roomId)
        builder.put("subscriberesult", if (isSubscribe) "是" else "否")
        // Only anchors carry a program theme, so only they send a notice title.
        if (obj is NLiveAnchor) {
            builder.put("noticetitle", obj.program?.theme)
        }
        builder.track()
    }

    //看点展示埋点
    private fun trackPlanExpose(plan: LivePlan?) {
        if (plan == null) return
        val author = plan.author
        val expose_authorUserId = author?.userId ?: ""
        val expose_authorname = author?.nickname ?: ""
        val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
        builder.setEventName("看点展示")
        builder.setTitle("直播大厅")
        builder.put("authorname", expose_authorname)
        builder.put("authorUserId", expose_authorUserId)
        builder.put("noticeid", plan.id)
        builder.track()
    }

    //非推荐位预约，预告状态显示
    private fun trackAnchorExposeDetail(anchor: NLiveAnchor) {
        val user = anchor.user
        val expose_authorUserId = user?.userId ?: ""
        val expose_authorname = user?.nickname ?: ""
        val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
        builder.setEventName("预告显示在屏幕")
        builder.setTitle("直播大厅")
        builder.put("authorname", expose_authorname)
        builder.put("authorUserId", expose_authorUserId)
        builder.put("noticeid", anchor.program?.id)
        builder.put("roomid", anchor.id)
        builder.track()
    }

    /**
     * When the list is still empty, the error state is shown before both loads start.
     * startAutoScroll posts nothing until a load has filled the pager with more than one page.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        if ((liveAdapter?.itemCount ?: 0) <= 0) {
            onPageHidden()
        }
        presenter.loadLivePrograms()
        presenter.loadList()
        startAutoScroll()
    }

    /**
     * Every element must be an NLiveAnchor, because the cast throws for any other type. The typed
     * copy is then assigned to anchors.
     */
    override fun showLivingPlans(plans: ArrayList<Any>) {
        liveAdapter?.replaceData(plans)
        loadMoreAdapter?.loadMoreComplete()
        val models = ArrayList<NLiveAnchor>()
        plans.forEach {
            models.add(it as NLiveAnchor)
        }
        anchors = models
    }

    /**
     * An empty or null list hides both the pager and the indicator. The indicator appears only
     * when there are at least two pages, and each new list moves the pager back to its first page.
     */
    override fun showRecommendPlans(plans: List<LivePlan>?) {
        if (plans.isNullOrEmpty()) {
            vp_program.hide()
            line_page_indicator.hide()
        } else {
            vp_program.show()
            line_page_indicator.setVisible(plans.size > 1)
            pageAdapter?.plans = plans
            vp_program.currentItem = 0
            // With a single plan its exposure is tracked here directly. When there are more plans,
            // the page-change listener tracks it instead.
            if (plans.size == 1) {
                trackPlanExpose(plans.getOrNull(0))
            }
        }
        //开启自动轮播
        startAutoScroll()
    }

    override fun showFollowedPlans(plans: ArrayList<Any>) {
        liveAdapter?.appendData(plans)
        // An empty page ends paging, while a page with data lets the next load-more run.
        if (plans.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    // 开启自动轮播
    fun startAutoScroll() {
        // 只有当页数大于1时才开启轮播
        val itemCount = pageAdapter?.count ?: 0
        if (itemCount > 1) {
            stopAutoScroll()
            handler.postDelayed(autoScrollRunnable, autoScrollInterval)
        } else {
            stopAutoScroll()
        }
    }

    // 停止自动轮播
    fun stopAutoScroll() {
        // Removes all pending posts on the handler, including the runnable's next run.
        handler.removeCallbacksAndMessages(null)
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun hideLoading() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    /**
     * This switches the content area to its error view.
     */
    override fun onPageHidden() {
        progress_content.showError()
    }

    override fun onRefreshComplete() {
        loadMoreAdapter?.loadMoreComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears pending scroll posts so the runnable never runs after the pager view has been
        // released.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        stopAutoScroll()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_recommend
    }

    /**
     * data is the object that was tapped. A LivePlan updates its pager page by id, and an
     * NLiveAnchor updates its grid row by id.
     */
    override fun updateProgramState(
        isOrdered: Boolean,
        data: Any,
        liveProgram: LiveProgram?
    ) {
        appToast(if (isOrdered) "预约成功" else "已取消预约")
        if (data is LivePlan) {//推荐位数据
            pageAdapter?.updateOrderState(data.id, isOrdered)
        } else if (data is NLiveAnchor) {//非推荐位数据
            liveAdapter?.setProgramOrdered(data.id, isOrdered)
        }
        //预约埋点
        trackSubscribe(data, isOrdered)
        // When liveProgram is null, the event is posted with an id of 0.
        EventBus.getDefault().post(OrderProgramEvent(liveProgram?.id ?: 0, isOrdered))
        // The reminder is shown only when a program was returned and the fragment is still
        // attached to an activity.
        liveProgram?.let { activity?.let { it1 -> LiveReminderHelper.showLiveProgram(it1, isOrdered, liveProgram) } }
    }
}
