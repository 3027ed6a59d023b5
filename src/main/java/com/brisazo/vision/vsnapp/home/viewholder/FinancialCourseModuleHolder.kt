package com.brisazo.vision.vsnapp.home.viewholder

import com.brisazo.vision.ktx.showIf
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.CourseStatus
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.FinancialCourse
import com.brisazo.data.topic.FinancialCourseModule
import com.brisazo.data.topic.FinancialSchool
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.TopicModuleFinancialCourseBinding
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.home.adapter.FinancialCourseAdapter
import com.brisazo.vision.vsnapp.home.adapter.FinancialCourseItemDecoration
import com.brisazo.vision.vsnapp.home.adapter.FinancialItemListener
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CourseItem
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

/**
 * `homeTrackParams` is supplied by the caller and is modified in `bind`, so the caller's instance
 * sees the new component id.
 */
class FinancialCourseModuleHolder(
    containerView: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), ViewCallback, FinancialItemListener {

    /**
     * Expects a view inflated from the `topic_module_financial_course` layout, as `create` does.
     */
    private val binding: TopicModuleFinancialCourseBinding =
        TopicModuleFinancialCourseBinding.bind(containerView)

    /**
     * One adapter per holder, reused across every `bind` call; `init` attaches it to the grid.
     */
    private val adapter = FinancialCourseAdapter(pageName)

    /**
     * Stays null until `bind` runs; `onViewReady` and the hot-course exposure tracking read it.
     */
    private var module: FinancialCourseModule? = null

    /**
     * Needs a `FragmentActivity` context and a logged-in user; otherwise it returns, or shows
     * login, without tracking anything.
     */
    override fun onCourseClick(item: FinancialCourse) {
        val ac = itemView.context as? FragmentActivity ?: return
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.showLogin(ac)
            return
        }

        // A course that is purchased and `NON_STARTED` opens the activation dialog and is not
        // tracked; every other course follows its `jumpUrl`.
        if (item.isPurchased && item.courseStatus == CourseStatus.NON_STARTED) {
            DialogHelper.showActivateCourse(ac, pageName, CourseItem.fromFinancialCourse(item))
        } else {
            item.jumpUrl?.let {
                if (it.startsWith("brisazo://")) {
                    // A `null` jump message from the router means nothing is launched, but the
                    // click is still tracked below.
                    BrisazoUrlRouter.getJumpMessage(it)?.let { jumpMessage ->
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            // For an `UN_KNOW` page type, the update status is queried and the
                            // intents are still launched.
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        // `VisionNavigator` builds the intent chain from the `JumpMessage` extra
                        // stored under the `"JumpMessage"` key.
                        val intent = Intent().apply {
                            putExtra("JumpMessage", jumpMessage)
                        }
                        LaunchDispatcher.launchIntents(
                            ac, *VisionNavigator.buildIntents(ac, intent)
                        )
                    }
                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                    // Web links open in-app with the page's own title shown.
                    val intent = Intent(ac, WebViewActivity::class.java).apply {
                        putExtra(
                            WebViewActivity.webDataKey,
                            WebViewData.Builder(it)
                                .canShowH5Title(true)
                                .build()
                        )
                    }
                    ac.startActivity(intent)
                } else {}
            }
            // Runs even when `jumpUrl` is null or has an unsupported scheme.
            trackHotCourseClick(item)
        }
    }

    /**
     * Unlike course clicks, there is no login check here. Only an explicit `power == false`
     * blocks; a `null` power is treated as allowed. A blocked click shows a toast and is still
     * tracked.
     */
    override fun onSchoolClick(item: FinancialSchool) {
        if (item.power == false) {
            AppToast.showToast("暂无权限，请联系课程班主任")
            trackSchoolClick(item)
            return
        }
        (itemView.context as? Activity)?.let { ac ->
            item.jumpUrl?.let {
                if (it.startsWith("brisazo://")) {
                    BrisazoUrlRouter.getJumpMessage(it)?.let { jumpMessage ->
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent().apply {
                            putExtra("JumpMessage", jumpMessage)
                        }
                        LaunchDispatcher.launchIntents(
                            ac, *VisionNavigator.buildIntents(ac, intent)
                        )
                    }
                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                    val intent = Intent(ac, WebViewActivity::class.java).apply {
                        putExtra(
                            WebViewActivity.webDataKey,
                            WebViewData.Builder(it)
                                .canShowH5Title(true)
                                .build()
                        )
                    }
                    ac.startActivity(intent)
                } else {}
            }
            trackSchoolClick(item)
        }
    }

    /**
     * Falls back to an empty map when `buildHomeTrackMap` returns null, so the event is still
     * sent, with only the course id.
     */
    private fun trackHotCourseClick(hotCourse: FinancialCourse) {
        val params: MutableMap<String, Any?> =
            EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        params["albumid"] = hotCourse.id
        TrackHelper.trackNativeAppClick(pageName, "点击热门课程", params)
    }

    private fun trackHotCoursesExposure() {
        val params: MutableMap<String, Any?> =
            EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        // One map is reused and its `albumid` is overwritten on each pass, giving one exposure
        // event per hot course. An empty or null list sends none.
        module?.item?.hotCourse?.forEach { course ->
            params["albumid"] = course.id
            TrackHelper.trackAutoAppClick(pageName, "财商热门课程展示在屏幕", params)
        }
    }

    private fun trackSchoolExposure() {
        val params: MutableMap<String, Any?> =
            EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        TrackHelper.trackAutoAppClick(pageName, "财商学堂展示", params)
    }

    private fun trackSchoolClick(school: FinancialSchool) {
        val params: MutableMap<String, Any?> =
            EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        // The event name is built from the school's `type`, so each type yields a distinct click
        // event.
        TrackHelper.trackNativeAppClick(pageName, "点击${school.type}", params)
    }

    init {
        // Title interactions come back to this holder through `ViewCallback`, handled in
        // `onViewReady`.
        binding.moduleTitle.listener = this
        binding.apply {
            financialCourseContainer.layoutManager = GridLayoutManager(
                itemView.context, 2
            ).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Assumes school items occupy positions 0 until `getSchoolCount() - 1`. With 3
                    // schools, position 2 (view type 0) spans both columns so the odd school fills
                    // its own row; with 4 schools every item takes one column.
                    override fun getSpanSize(position: Int): Int {
                        //判断当前item是否单独占一行
                        // itemViewType等于事先定好的样式
                        // 该样式的item总数为奇数
                        // position是最后一个position
                        if (adapter.getItemViewType(position) == 0
                            && (adapter.getSchoolCount() % 2 == 1)
                            && position == adapter.getSchoolCount() - 1
                        ) {
                            return 2
                        }
                        return 1
                    }
                }
            }
            financialCourseContainer.addItemDecoration(FinancialCourseItemDecoration())
            // Set before the adapter is attached, so item clicks reach this holder from the first
            // layout.
            adapter.itemListener = this@FinancialCourseModuleHolder
            financialCourseContainer.adapter = adapter
        }
    }

    fun bind(data: FinancialCourseModule) {
        // Must be assigned before the exposure calls below, which read `module`.
        module = data
        // A `null` id clears `componentId`; every later event from this holder carries the value.
        homeTrackParams.componentId = data.id?.toString()
        binding.moduleTitle.apply {
            showIf(!data.title.isNullOrBlank())
            setTitle(data.title)
            // "More" shows only when `hasMore` is exactly true and a non-blank URL exists; a
            // `null` `hasMore` hides it.
            setMoreVisible(data.hasMore == true && !data.moreJumpUrl.isNullOrBlank())
        }
        // Null lists are passed through unchanged; the adapter handles them.
        adapter.updateData(data.item?.list, data.item?.hotCourse)
        // Exposure events fire on every bind, so rebinding a recycled holder sends them again.
        trackSchoolExposure()
        trackHotCoursesExposure()
    }

    /**
     * Shows login and returns if the user is logged out. Once logged in, the "enter section" event
     * is sent even when `module` or `moreJumpUrl` is null and nothing is opened.
     */
    override fun onViewReady(view: View) {
        val ac = itemView.context as? FragmentActivity ?: return
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.showLogin(ac)
            return
        }
        module?.let { module ->
            module.moreJumpUrl?.let {
                if (it.startsWith("brisazo://")) {
                    BrisazoUrlRouter.getJumpMessage(it)?.let { jumpMessage ->
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent().apply {
                            putExtra("JumpMessage", jumpMessage)
                        }
                        LaunchDispatcher.launchIntents(
                            ac, *VisionNavigator.buildIntents(ac, intent)
                        )
                    }
                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                    val intent = Intent(ac, WebViewActivity::class.java).apply {
                        putExtra(
                            WebViewActivity.webDataKey,
                            WebViewData.Builder(it)
                                .canShowH5Title(true)
                                .build()
                        )
                    }
                    ac.startActivity(intent)
                } else {}
            }
        }
        val params: MutableMap<String, Any?> =
            EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        TrackHelper.trackNativeAppClick(pageName, "点击进入专区", params)
    }

    companion object {
        /**
         * Inflates without attaching to `parent`, since `RecyclerView` attaches holder views
         * itself.
         */
        fun create(
            parent: ViewGroup,
            pageName: String,
            homeTrackParams: HomeTrackParams
        ): FinancialCourseModuleHolder {
            return FinancialCourseModuleHolder(
                parent.inflateLayout(
                    R.layout.topic_module_financial_course,
                    parent,
                    false
                ),
                pageName,
                homeTrackParams
            )
        }
    }
}
