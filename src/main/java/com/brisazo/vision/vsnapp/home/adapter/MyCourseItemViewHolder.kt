/*
 * Shows one course in the my-course list and reacts to taps and to course activation events. bind
 * keeps the MyCourseItem in courseItem and draws the cover, title, tags, living badge and status
 * label from it; the click handler and the event handler both read that field later. Tapping a
 * course that has not started opens the activation dialog. Any other tap follows jumpUrl as an
 * in-app route or a web page. While the holder is registered, an ActivateCourseEvent with the same
 * course id rewrites the item's status and redraws only the label.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.CourseStatus
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.ItemMyCourseBinding
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.ActivateCourseEvent
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.CourseItem
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCourseItemViewHolder(
    view: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(view), EventSubscriber {

    private val binding = ItemMyCourseBinding.bind(view)

    private var courseItem: MyCourseItem? = null

    init {
        view.setClickListener { handleItemClick() }
    }

    /**
     * A tap before bind does nothing. A NON_STARTED tap with no host Activity returns early and is
     * not tracked. Every other path reaches trackCourseClick, even when jumpUrl is empty or has a
     * scheme other than brisazo, http or https.
     */
    private fun handleItemClick() {
        courseItem?.let { item ->
            if (item.serviceStatus == CourseStatus.NON_STARTED) {
                val activity = itemView.findActivity() ?: return
                DialogHelper.showActivateCourse(activity, pageName, CourseItem.fromMyCourse(item))
            } else {
                // 根据 jumpUrl 跳转
                val jumpUrl = item.jumpUrl
                if (!jumpUrl.isNullOrEmpty()) {
                    val context = itemView.context
                    // Links with this prefix go through the router, and nothing is launched when
                    // the router returns null.
                    if (jumpUrl.startsWith("brisazo://")) {
                        BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let {
                            // An UN_KNOW page type still launches the intents, after asking
                            // UpdateManager to query the update status with AppUpdateNotifier.
                            if (it.type == PageType.UN_KNOW) {
                                //添加应用这具体的升级通知
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent().apply {
                                putExtra("JumpMessage", it)
                            }
                            NotificationCenter.LaunchDispatcher.launchIntents(
                                context,
                                VisionNavigator.instance.toIntents(context, intent)
                            )
                        }
                    } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                        val intent = Intent(context, WebViewActivity::class.java).apply {
                            putExtra(
                                WebViewActivity.webDataKey,
                                WebViewData.Builder(jumpUrl).canShowH5Title(true).build(),
                            )
                        }
                        context.startActivity(intent)
                    }
                }
            }
            // 神策上报 - 点击课程
            trackCourseClick(item)
        }
    }

    private fun trackCourseClick(item: MyCourseItem) {
        // TrackHelper is never used inside this block.
        TrackHelper.let {
            val map: MutableMap<String, Any?> = HashMap()
            map["componentid"] = homeTrackParams.componentId
            map["subjectid"] = homeTrackParams.subjectId
            // courseid carries the same id that onActivateSuccess compares against incoming
            // events.
            map["courseid"] = item.id
            TrackHelper.trackNativeAppClick(
                pageName,
                "点击我的课程模块",
                map
            )
        }
    }

    private fun updateLivingState() {
        courseItem?.run {
            // The badge is hidden when the course is not living, so a recycled row never keeps the
            // badge of a previous course.
            if (isLiving()) {
                binding.livingState.show()
                binding.livingState.setLivingState(LiveState.LIVING)
            } else {
                binding.livingState.hide()
            }
        }
    }

    /**
     * The label shows only when three conditions hold: serviceStatus is set, it maps to one of the
     * five listed statuses, and statusName is non-empty. For example, SERVICING with a name gets
     * the selected background, FINISHED and CANCELED share the disabled one, and a status outside
     * the list hides the label.
     */
    private fun updateStatusLabel() {
        courseItem?.let { item ->
            val serviceStatus = item.serviceStatus
            if (serviceStatus == null) {
                binding.infoView.hide()
            } else {
                binding.infoView.show()

                // 根据课程状态显示对应的状态标签
                val stateIcon = when (serviceStatus) {
                    CourseStatus.NON_STARTED -> R.drawable.bg_my_course_status_unselected
                    CourseStatus.SERVICING -> R.drawable.bg_my_course_status_selected
                    CourseStatus.FINISHED -> R.drawable.bg_my_course_status_disable
                    CourseStatus.CANCELED -> R.drawable.bg_my_course_status_disable
                    CourseStatus.NON_STARTED_CLASS -> R.drawable.bg_my_course_status_unselected
                    else -> null
                }
                val statusName = item.statusName

                if (stateIcon != null && !statusName.isNullOrEmpty()) {
                    binding.infoView.text = statusName
                    binding.infoView.setBackgroundResource(stateIcon)
                } else {
                    binding.infoView.hide()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(item: MyCourseItem) {
        // The item is stored first because updateLivingState and updateStatusLabel read
        // courseItem, not the argument.
        courseItem = item

        GlideUtils.with(binding.cover)
            .load(item.cover)
            .placeholder(R.drawable.global_place_video_vertical)
            .into(binding.cover)

        binding.titleView.text = item.title

        binding.tagContainer.setTags(item.getTags())

        // 直播状态
        updateLivingState()

        // 状态显示
        updateStatusLabel()
    }

    /**
     * 是否显示底部的分割线
     */
    fun setBottomLineVisible(visible: Boolean) {
        binding.bottomLine.setVisible(visible)
    }

    /**
     * MyCourseItemAdapter calls this on attach: the row on screen hears of activated courses.
     */
    override fun onPageHidden() {
        EventSubscriber.EventSubscriberHelper.register5(this)
    }

    override fun onPageShown() {
        EventSubscriber.EventSubscriberHelper.unregister5(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onActivateSuccess(event: ActivateCourseEvent) {
        // If the context is not itself an Activity, or the Activity is destroyed, the holder
        // unregisters from the default EventBus instead of updating.
        val activity = itemView.context as? Activity
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
        } else {
            courseItem?.let {
                if (event.data.courseId == it.id) {
                    // This changes the bound MyCourseItem object itself, so a later tap reads the
                    // new status. Once the status is no longer NON_STARTED, a tap follows jumpUrl
                    // instead of opening the dialog.
                    it.serviceStatus = CourseStatus.parse(event.data.courseStatus)
                    it.statusName = event.data.statusName
                    updateStatusLabel()
                }
            }
        }
    }


}
