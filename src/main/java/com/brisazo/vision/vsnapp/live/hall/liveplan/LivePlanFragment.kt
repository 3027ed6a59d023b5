/*
 * Shows live plans as one list split into live, upcoming and finished groups, and lets the user
 * open a room or toggle a reservation. The fragment reloads through LivePlanPresenter each time it
 * becomes visible, gets the grouped data back in onPlansLoaded, and flattens it into the adapter
 * with a header title on each group's first item and an end mark on its last. Adapter taps go back
 * to the presenter to toggle an order, and onOrderResult then updates the adapter row, posts an
 * OrderProgramEvent on the default EventBus and may show a reminder. Sensors analytics events are
 * sent for page views, follow taps, room entries and reservations.
 */
package com.brisazo.vision.vsnapp.live.hall.liveplan

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.LiveProgramData
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.LiveReminderHelper
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_live_plan.*
import org.greenrobot.eventbus.EventBus

class LivePlanFragment : VisionBaseFragment<LivePlanPresenter>(), LivePlanView {
    /**
     * Created in onViewCreated and null before that, so presenter callbacks arriving earlier leave
     * the list untouched.
     */
    private var adapter: LivePlanAdapter? = null

    // 数据上报
    private fun trackFollowClick(mLivePlan: LivePlan) {
        // The result is the inverse of the current flag: "是" when the plan is not yet followed,
        // "否" when it already is.
        val followresult = if (!mLivePlan.isFollowed) "是" else "否"

        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("关注")
        event.setTitle("直播大厅")
        event.put("livestatus", if (mLivePlan.isTape) "回放" else "直播")
        event.put("roomid", mLivePlan.roomId)
        event.put("livetype", if (mLivePlan.isVertical) "竖屏直播" else "横屏直播")
        event.put("followresult", followresult)
        event.put("followtype", "页面按钮")
        event.put("authorUserId", mLivePlan.author?.userId)
        event.track()
    }

    // 数据上报
    private fun trackEnterRoom(mLivePlan: LivePlan, pageModule: String) {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("点击进入直播室")
        event.setTitle("直播大厅")
        event.put("authortype", mLivePlan.roomType)
        event.put("livestatus", if (mLivePlan.isTape) "回放" else "直播")
        event.put("roomtitle", mLivePlan.roomTitle)
        event.put("roomid", mLivePlan.roomId)
        event.put("livetype", if (mLivePlan.isVertical) "竖屏直播" else "横屏直播")
        event.put("pagemodule", pageModule)
        event.track()
    }

    // 数据上报
    private fun trackSubscribe(mLivePlan: LivePlan, subscribeResult: Boolean) {
        // A missing author reports empty strings for both author fields, while trackFollowClick
        // puts author?.userId as it is.
        val authorUserId = mLivePlan.author?.let {
            it.userId
        } ?: ""
        val authorName = mLivePlan.author?.let {
            it.nickname
        } ?: ""

        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("预约")
        // Uses the page title "今日看点", whereas the follow and enter-room events use the fixed
        // "直播大厅".
        event.setTitle(getPageTitle())
        event.put("authorname", authorName)
        event.put("authorUserId", authorUserId)
        event.put("noticeid", mLivePlan.id)
        event.put("subscriberesult", if (subscribeResult) "是" else "否")
        event.track()
    }

    // 数据上报
    private fun trackPageView() {
        val event = SensorsDataHelper.EventBuilder("AppPageView")
        event.setTitle(getPageTitle())
        event.track()
    }

    /**
     * success carries the order flag the presenter sent, so true means the plan is now reserved
     * and false means the reservation was cancelled; a failed request never reaches here.
     */
    override fun onOrderResult(success: Boolean, livePlan: LivePlan, program: LiveProgram?) {
        if (success) {
            appToast("预约成功")
        } else {
            appToast("已取消预约")
        }

        // Listeners on the default EventBus learn the new state; a null program is posted with id
        // 0.
        EventBus.getDefault().post(OrderProgramEvent(program?.id ?: 0, success))

        // Passes the plan id and new flag to the adapter instead of reloading the whole list.
        adapter?.updatePlanOrdered(livePlan.id, success)

        // 数据上报
        trackSubscribe(livePlan, success)

        // The reminder needs both an attached activity and a program from the server; without
        // either it is skipped.
        activity?.let {
            program?.also { program ->
                LiveReminderHelper.showLiveProgram(it, success, program)
            }
        }
    }

    /**
     * Each time the fragment becomes visible, the list is reloaded with the loading state shown
     * and a page view is tracked.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        presenter.loadPlans(false)
        trackPageView()
    }

    override fun onPlansLoaded(list: LiveProgramData) {
        // The presenter calls this only with at least one non-empty group: the loading state gives
        // way to the list.
        smart_refresh_layout.finishRefresh()
        hideLoading()

        // Groups are appended in fixed order: live, upcoming, finished. Example: 2 live, 0
        // upcoming, 1 finished gives three rows: the first live plan titled "直播中", the second with
        // groupEnd, and the finished plan with both "已结束" and groupEnd, since it is first and last
        // of its group. The flags are set on the received objects in place.
        val plans = mutableListOf<LivePlan>()
        // The size check rules out null before the !! below; a null or empty group adds no rows
        // and no header.
        if ((list.isLiving?.size ?: 0) > 0) {
            list.isLiving!!.also {
                it.firstOrNull()?.groupTitle = "直播中"
                it.lastOrNull()?.groupEnd = true
                plans.addAll(it)
            }
        }
        if ((list.unLiving?.size ?: 0) > 0) {
            list.unLiving!!.also {
                it.firstOrNull()?.groupTitle = "即将开始"
                it.lastOrNull()?.groupEnd = true
                plans.addAll(it)
            }
        }
        if ((list.finished?.size ?: 0) > 0) {
            list.finished!!.also {
                it.firstOrNull()?.groupTitle = "已结束"
                it.lastOrNull()?.groupEnd = true
                plans.addAll(it)
            }
        }

        adapter?.setPlans(plans)
    }


    override fun createPresenter(): LivePlanPresenter = LivePlanPresenter(this)

    /**
     * Error and empty both end a pull-to-refresh so its header stops; showLoading does not need
     * to, because a refresh load never calls it.
     */
    override fun showError() {
        smart_refresh_layout.finishRefresh()
        progress_content.showError()
    }

    override fun hideLoading() {
        progress_content.hideLoading()
    }

    override fun showEmpty() {
        smart_refresh_layout.finishRefresh()
        progress_content.showEmpty()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    // 视图
    override fun getPageTitle(): String = "今日看点"
    override fun getLayoutId(): Int = R.layout.fragment_live_plan

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 下拉刷新
        smart_refresh_layout.setEnableRefresh(activity is LivePlanActivity)
        smart_refresh_layout.setOnRefreshListener {
            // refresh = true skips the loading overlay, since the refresh header already shows
            // progress.
            presenter.loadPlans(true)
        }
        // Tapping the error or empty view retries with the full loading state.
        progress_content.setProgressItemClickListener {
            presenter.loadPlans(false)
        }

        // 列表
        rv_live_plan.layoutManager = LinearLayoutManager(activity)
        adapter = LivePlanAdapter()
        rv_live_plan.adapter = adapter?.also {
            it.setListener(object : LivePlanAdapter.OnPlanActionListener {
                // Tracks the entry with page module "预告", then opens the room with roomId passed
                // as a string.
                override fun onLiveClick(mLivePlan: LivePlan) {
                    // 数据上报
                    trackEnterRoom(mLivePlan, "预告")

                    // 页面跳转
                    gotoLiveRoom(activity, liveId = mLivePlan.roomId.toString())
                }

                override fun onReserveClick(mLivePlan: LivePlan) {
                    // Nothing runs if the fragment is detached; otherwise the follow tap is
                    // tracked even before the login check.
                    activity?.also { activity ->
                        // 数据上报
                        trackFollowClick(mLivePlan)

                        // A null ordered flag counts as not reserved, so the tap requests a
                        // reservation.
                        val ordered = mLivePlan.isOrdered ?: false
                        // Logged-in users toggle directly; others are sent to login, and on
                        // success the list is reloaded instead of placing the order they tapped.
                        if (UserHelper.isLogin()) {
                            this@LivePlanFragment.presenter.toggleOrder(mLivePlan, !ordered)
                        } else {
                            LoginHelper.ensureLoginSuccess(activity) {
                                this@LivePlanFragment.presenter.loadPlans(false)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LivePlanFragment {
            return LivePlanFragment()
        }
    }
}
