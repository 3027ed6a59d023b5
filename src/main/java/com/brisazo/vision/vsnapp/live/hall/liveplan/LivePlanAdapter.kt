/*
 * Shows a list of scheduled live sessions, one row per LivePlan, and turns taps on a row into
 * callbacks, in-app navigation and analytics events. setPlans replaces the list and the adapter
 * rebinds every row. Each holder keeps the plan and listener from its latest bind, and the click
 * handlers, set up once in init, read them at tap time. The plan's liveStatus picks one of three
 * looks for the status button, and the same value later picks what a tap on it does. Views are
 * looked up through a per-holder id cache, and exposure is tracked each time a row is attached to
 * the window.
 */
package com.brisazo.vision.vsnapp.live.hall.liveplan

import android.content.Intent
import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.brisazo.data.VisionStock
import com.brisazo.data.live.LivePlan
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.BreathingView
import com.brisazo.vision.vsnapp.support.widget.LiveProgramContentView
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

class LivePlanAdapter : RecyclerView.Adapter<LivePlanAdapter.LivePlanViewHolder>() {
    /**
     * Holds the list passed to setPlans itself, not a copy, so updatePlanOrdered edits the
     * caller's objects.
     */
    private var plans: MutableList<LivePlan> = mutableListOf()
    private var listener: OnPlanActionListener? = null

    fun setPlans(data: MutableList<LivePlan>) {
        this.plans = data
        notifyDataSetChanged()
    }

    interface OnPlanActionListener {
        fun onReserveClick(plan: LivePlan)
        fun onLiveClick(plan: LivePlan)
    }

    fun setListener(listener: OnPlanActionListener?) {
        this.listener = listener
    }

    /**
     * Sets isOrdered on every plan whose id matches, so duplicate ids all change, then redraws all
     * rows so a pending row switches between 预约 and 已预约 through bindReserveStatus.
     */
    fun updatePlanOrdered(id: Int, ordered: Boolean) {
        plans.forEach { if (it.id == id) it.isOrdered = ordered }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LivePlanViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_plan, parent, false)
        return LivePlanViewHolder(view)
    }

    override fun onBindViewHolder(holder: LivePlanViewHolder, position: Int) {
        // The current listener is handed over on every bind, so a later setListener reaches a row
        // only once that row is bound again.
        holder.bind(plans[position], plans.size, position, listener)
    }

    override fun getItemCount(): Int = plans.size

    override fun onViewAttachedToWindow(holder: LivePlanViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Fires on every attach, including when a recycled row scrolls back in, and uses the plan
        // from the most recent bind; with no plan, the author fields go out as empty strings and
        // the id as null.
        holder.trackExposure()
    }

    class LivePlanViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Set only in bind; the listeners created in init read it at tap time, so a tap acts on
         * the row's current data.
         */
        var plan : LivePlan? = null
            private set
        private var listener: OnPlanActionListener? = null
        /**
         * Created lazily by findChildView and kept for the holder's lifetime, since containerView
         * stays the same across rebinds.
         */
        private var viewCache: SparseArray<View>? = null

        init {
            (findChildView(R.id.tv_status) as TextView).setOnClickListener {
                // The action depends on liveStatus at tap time; any status other than the three
                // literals, or no plan, makes the tap do nothing.
                when(plan?.liveStatus) {
                    "直播中" -> {
                        // The labelled return leaves the click lambda when plan is null, so
                        // neither the callback nor the tracking runs.
                        listener?.onLiveClick(plan ?: return@setOnClickListener)
                        plan?.trackPlanClick(true)
                    }
                    "未开始" -> listener?.onReserveClick(plan ?: return@setOnClickListener)
                    "已结束" -> {
                        // For a finished session the tap opens jumpUrl; with a null url only the
                        // tracking below runs.
                        plan?.jumpUrl?.also {
                            itemView.context.also { ctx ->
                                if (it.startsWith("brisazo://")) {
                                    // App-scheme links go through the router; a link it returns
                                    // null for opens nothing.
                                    BrisazoUrlRouter.getJumpMessage(it)?.let { message ->
                                        if (message.type == PageType.UN_KNOW) {
                                            // An unrecognised page type still opens, but first
                                            // asks the update manager to check the app's update
                                            // status, reported through AppUpdateNotifier.
                                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                        }
                                        val intent = Intent()
                                        intent.putExtra("JumpMessage", message)
                                        // The parsed message travels as the "JumpMessage" extra;
                                        // the navigator builds the intents from it and the
                                        // dispatcher launches them.
                                        val intents = VisionNavigator.instance.buildIntents(ctx, intent)
                                        LaunchDispatcher.launchIntents(ctx, intents)
                                    }
                                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                                    // Web links open in the in-app web view with the page's own
                                    // title shown; any other scheme opens nothing.
                                    Intent(ctx, WebViewActivity::class.java).apply {
                                        WebViewData.Builder(it)
                                            .canShowH5Title(true).build().let { data ->
                                                putExtra(WebViewActivity.webDataKey, data)
                                            }
                                        ctx.startActivity(this)
                                    }
                                }
                            }
                        }
                        // Tracked as a replay tap whether or not a page was opened.
                        plan?.trackPlanClick(false)
                    }
                }
            }

            // 股票点击事件
            findChildView(R.id.live_program_stock1).setThrottledClick { onStockClick(0) }
            // The indices match stockList positions; onStockClick ignores any index past the end
            // of the list.
            findChildView(R.id.live_program_stock2).setThrottledClick { onStockClick(1) }
            findChildView(R.id.live_program_stock3).setThrottledClick { onStockClick(2) }
        }

        fun bind(data: LivePlan, dataset: Int, position: Int, listener: OnPlanActionListener?) {
            this.listener = listener
            // plan must be set before the status binders below, since bindReplayStatus reads it.
            plan = data
            // 标题
            findChildView(R.id.group_title_view).setVisible(!data.groupTitle.isNullOrBlank())
            (findChildView(R.id.tv_group_title) as TextView).text = data.groupTitle
            // Same test as the group title's visibility: a row that opens a group has no line
            // above it, while a title of "  " counts as blank, so the line shows.
            if (data.groupTitle != null && data.groupTitle.isNullOrBlank().not()) {
                findChildView(R.id.line_top).hide()
            } else {
                findChildView(R.id.line_top).show()
            }
            // groupEnd marks the last row of a group, which drops the line below.
            if (data.groupEnd) {
                findChildView(R.id.line_bottom).hide()
            } else {
                findChildView(R.id.line_bottom).show()
            }
            // 时间和头像
            (findChildView(R.id.tv_time) as TextView).text = data.startTime
            // The default head image shows while loading and when the avatar fails to load.
            GlideUtils.with2(itemView.context).load(data.author?.avatar).placeholder(R.mipmap.iv_default_head).error(R.mipmap.iv_default_head)
                .centerCrop().into(findChildView(R.id.iv_avatar) as CircleImageView)
            (findChildView(R.id.tv_name) as TextView).text = if (data.authorDescription.isNullOrEmpty()) data.author?.nickname else data.authorDescription

            // 主题
            (findChildView(R.id.tv_theme) as TextView).text = data.theme
            // 内容
            bindStocks(data)

            // Runs after the group title's visibility is set, because bindWatchingStatus reads it.
            // Any other status skips all three binders and leaves tv_status and the breathing view
            // as the last bind on this recycled holder left them.
            when(data.liveStatus) {
                "未开始" -> {
                    bindReserveStatus(data)
                }
                "直播中" -> {
                    bindWatchingStatus()
                }
                "已结束" -> {
                    bindReplayStatus()
                }
            }

        }

        /**
         * A live row gets the 观看 button; on rows that carry a group title the animation stops and
         * the status container shows, and on other rows the animation runs with the container
         * hidden.
         */
        private fun bindWatchingStatus() {
            findChildView(R.id.tv_status).show()
            (findChildView(R.id.tv_status) as TextView).setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.color_333333))
            findChildView(R.id.tv_status).setBackgroundResource(R.drawable.bg_live_plan_unfollowed)
            (findChildView(R.id.tv_status) as TextView).text = "观看"
            if (findChildView(R.id.group_title_view).isVisible()) {
                hideBreathingStatus()
            } else {
                showBreathingStatus()
            }
        }

        /**
         * Shows up to three stock chips from stockList. For example, a list of two shows chips 1
         * and 2 and hides chip 3, a null list hides all three, and entries past the third are not
         * shown.
         */
        private fun bindStocks(plan: LivePlan) {
            (findChildView(R.id.live_program_content) as LiveProgramContentView).bindList(plan.highLights)

            val stock1 = plan.stockList?.getOrNull(0)
            val stock2 = plan.stockList?.getOrNull(1)
            val stock3 = plan.stockList?.getOrNull(2)

            findChildView(R.id.live_program_stock1).setVisible(stock1 != null)
            findChildView(R.id.live_program_stock2).setVisible(stock2 != null)
            findChildView(R.id.live_program_stock3).setVisible(stock3 != null)

            (findChildView(R.id.live_program_stock1) as TextView).text = stock1?.name
            (findChildView(R.id.live_program_stock2) as TextView).text = stock2?.name
            (findChildView(R.id.live_program_stock3) as TextView).text = stock3?.name
        }

        /**
         * 停止呼吸状态
         */
        private fun hideBreathingStatus() {
            // Opposite of showBreathingStatus: shows fl_status_container and stops the animation.
            findChildView(R.id.fl_status_container).show()
            val breathingView = findChildView(R.id.live_breath) as BreathingView
            breathingView.stopBreathing()
        }

        /**
         * 显示预约状态
         */
        fun bindReserveStatus(livePlan: LivePlan) {
            findChildView(R.id.tv_status).show()
            (findChildView(R.id.tv_status) as TextView).setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.white))
            // A null isOrdered is treated as not reserved; both branches replace the white text
            // colour set just above.
            if (livePlan.isOrdered == true) {
                (findChildView(R.id.tv_status) as TextView).setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.color_999999))
                findChildView(R.id.tv_status).setBackgroundResource(R.drawable.bg_live_plan_followed)
                (findChildView(R.id.tv_status) as TextView).text = "已预约"
            } else {
                (findChildView(R.id.tv_status) as TextView).setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.color_333333))
                findChildView(R.id.tv_status).setBackgroundResource(R.drawable.bg_live_plan_living)
                (findChildView(R.id.tv_status) as TextView).text = "预约"
            }
            // Every pending row starts the breathing animation, reserved or not.
            showBreathingStatus()
        }

        /**
         * 显示回放状态
         */
        private fun bindReplayStatus() {
            // The replay button appears only when there is a jumpUrl for the tap handler to open.
            findChildView(R.id.tv_status).setVisible(plan?.jumpUrl.isNullOrBlank().not())
            (findChildView(R.id.tv_status) as TextView).setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.color_333333))
            findChildView(R.id.tv_status).setBackgroundResource(R.drawable.bg_live_plan_unfollowed)
            (findChildView(R.id.tv_status) as TextView).text = "回放"
            showBreathingStatus()
        }

        /**
         * 显示呼吸状态
         */
        private fun showBreathingStatus() {
            // Hides fl_status_container while the animation runs; the two helpers toggle both
            // views together.
            findChildView(R.id.fl_status_container).hide()
            val breathingView = findChildView(R.id.live_breath) as BreathingView
            breathingView.startBreathing()
        }

        fun trackExposure() {
            // Missing author data is sent as empty strings.
            val userId = plan?.author?.userId ?: ""
            val authorname = plan?.author?.nickname ?: ""
            SensorsDataHelper.EventBuilder("AutoAppClick").apply {
                setEventName("看点展示")
                setTitle("今日看点")
                put("authorname", authorname)
                put("authorUserId", userId)
                put("noticeid", plan?.id)
                track3()
            }
        }

        fun onStockClick(index: Int) {
            // An index past the end of stockList, or no plan, does nothing; otherwise the quote
            // page for that stock opens, and then the click is tracked.
            plan?.stockList?.getOrNull(index)?.let { stock ->
                VisionNavigator.instance.navigateToQuoteDetail(itemView.context, StockHelper.toParamMap(stock))
                plan?.trackStockClick(stock)
            }
        }

        private fun LivePlan.trackStockClick(stock : VisionStock) {
            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("点击股票")
                setTitle("今日看点")
                put("noticeid", id)
                put("stockcode", stock.code())
                track3()
            }
        }

        private fun LivePlan.trackPlanClick(isOnLive: Boolean) {
            // Tracks only when part of the row is on screen.
            if (itemView.isViewVisible()) {
                val roomTitle = this.roomTitle ?: ""
                val roomId = this.roomId
                SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                    setEventName("点击回放")
                    setTitle("今日看点")
                    put("roomtitle", roomTitle)
                    put("roomid", roomId)
                    put("pagemodule", "看点")
                    // Live and replay taps share one event name and are told apart by this field.
                    put("livestatus", if (isOnLive) "直播" else "回放")
                    track3()
                }
            }
        }

        /**
         * getLocalVisibleRect returns false when the view is fully clipped; the filled rect is
         * discarded.
         */
        fun View.isViewVisible(): Boolean {
            val rect = Rect()
            return getLocalVisibleRect(rect)
        }

        // 按 id 查找子 View 并缓存结果
        fun findChildView(id: Int): View {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            // The first call for an id searches containerView, and later calls for that id reuse
            // the stored view.
            var view = viewCache!!.get(id)
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache!!.put(id, view)
            }
            return view
        }
    }
}
