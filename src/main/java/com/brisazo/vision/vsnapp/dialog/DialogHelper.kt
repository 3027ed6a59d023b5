/*
 * Builds, wires and shows the app's dialogs: ads, live-program notices, the rating prompt, content
 * and report sheets, and course offers. Each helper keeps no state between calls. The ad path
 * connects a click to tracking and URL routing through BrisazoUrlRouter, VisionNavigator and
 * LaunchDispatcher. A single-course offer always ends in showActivateCourse.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.ActivateCourseRes
import com.brisazo.data.AppEstimate
import com.brisazo.data.BannerType
import com.brisazo.data.advertise.AdModeType
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.topic.FinancialCourseData
import com.brisazo.data.user.IReportData
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.FeedbackActivity
import com.brisazo.vision.vsnapp.support.dialog.RecommendAuthorDialog
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AdvertisementDialog
import com.brisazo.vision.vsnapp.support.widget.ContentReportData
import com.brisazo.vision.vsnapp.support.widget.ContentReportDialog
import com.brisazo.vision.vsnapp.support.widget.CourseItem
import com.brisazo.vision.vsnapp.support.widget.FinancialCourseDialog
import com.brisazo.vision.vsnapp.support.widget.ReportDialog
import com.brisazo.vision.vsnapp.support.widget.SingleFCourseDialog
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import java.io.File

object DialogHelper {

    /**
     * Chooses the dialog by castMode. RECOMMEND_AUTHOR ads get a RecommendAuthorDialog, and every
     * other mode gets an image AdvertisementDialog with click and close hooks. Either way, the
     * shown event is tracked once after the dialog is shown.
     */
    fun showAd(activity: FragmentActivity, pageName: String, data: Advertisement, castType: AdSlot) {
        if (data.castMode == AdModeType.RECOMMEND_AUTHOR) {
            var recommendAuthorDialog = RecommendAuthorDialog(activity, pageName)
            // In this branch only the close is wired to tracking; no click hook is set here.
            recommendAuthorDialog.callback = { EventTracker.trackAdClose(pageName, castType, data) }
            recommendAuthorDialog.updateAdvertisement(data)
            recommendAuthorDialog.show()
        } else {
            var advertisementDialog = AdvertisementDialog(activity)
            advertisementDialog.setAdvertisementDialogListener(object : AdvertisementDialog.AdvertisementDialogListener {
                override fun onShown() {
                }

                override fun onClickAd() {
                    // Home-slot ads also upload a record tagged BannerType.CAST, with the ad id as
                    // a string, before the click is tracked.
                    if (castType == AdSlot.HOME_AD) {
                        InitHelper.uploadDouyinRecord(null, BannerType.CAST, data.id.toString())
                    }
                    EventTracker.trackAdClick(pageName, data, castType)
                    // When the router yields no JumpMessage for jumpUrl, the click is still
                    // tracked but nothing is launched.
                    val jumpMessage: JumpMessage? = BrisazoUrlRouter.getJumpMessage(data.jumpUrl)
                    jumpMessage?.let {
                        // An UN_KNOW page type starts an update-status query, and the intents are
                        // still built and launched right after it.
                        if (it.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        // The message rides as the "JumpMessage" extra of a blank Intent.
                        // VisionNavigator turns it into an intent array, which is spread into the
                        // vararg launch.
                        LaunchDispatcher.launchIntents(activity, *VisionNavigator.buildIntents(activity, Intent().apply { putExtra("JumpMessage", it) }))
                    }
                }

                override fun onClose() {
                    EventTracker.trackAdClose(pageName, castType, data)
                }
            })
            val nativeImagePath = data.nativeImagePath
            // Prefers the local copy. A nonblank nativeImagePath whose file exists is used; a
            // blank path or a missing file falls back to data.image.
            val realImageUrl = if (!nativeImagePath.isNullOrBlank() && File(nativeImagePath).exists()) nativeImagePath else data.image
            advertisementDialog.setImageUrl(realImageUrl)
            advertisementDialog.show()
        }
        EventTracker.trackAdShown(pageName, data, castType)
        // Home-slot ads with id 0 are also recorded by their image through AdvertiseViewModel.
        if (castType == AdSlot.HOME_AD && data.id == 0) {
            AdvertiseViewModel.recordAdShown(data.image ?: "")
        }
    }

    fun showProgramStatus(activity: Activity, programStatus: LiveProgram.ProgramStatus, content: String, confirmText: String, listener: LiveAnnouncementDialog.OnConfirmListener) {
        LiveAnnouncementDialog(activity).apply {
            setTitleText("提示")
            setContentText(content)
            setRightText(confirmText)
            setProgramStatus(programStatus)
            setClickListener(listener)
        }.show()
    }

    /**
     * Attaches to whatever activity VisionApplication reports on top, so callers need no Activity.
     * If none is on top, the prompt is skipped. A complaint opens FeedbackActivity and praise
     * opens the app market, both from that activity.
     */
    fun showEstimate(data: AppEstimate) {
        val activity = VisionApplication.getInstance().getTopActivity()
        if (activity != null) {
            val estimateDialog = EstimateDialog(activity)
            estimateDialog.setListener(object : EstimateDialog.EstimateListener {
                override fun onComplain() {
                    activity.startActivity(Intent(activity, FeedbackActivity::class.java))
                }

                override fun onPraise() {
                    AppUtil.openAppMarket(activity)
                }

                override fun onRate() {
                }

            })
            estimateDialog.setEstimate(data)
            estimateDialog.show()
        }
    }


    fun showProduct(activity: Activity, pageName: String, data: ContentReportData) {
        ContentReportDialog(activity).showReport(pageName, data)
    }

    /**
     * A null or empty course list shows nothing.
     */
    fun showCourse(activity: Activity, pageName: String, courseData: FinancialCourseData) {
        val list = courseData.list
        if (list != null && list.isNotEmpty()) {
            if (list.size > 1) { //金融课程列表
                var fCourseDialog = FinancialCourseDialog(activity)
                fCourseDialog.setData(courseData)
            } else {//金融课程详情
                // A single course is converted to a CourseItem and goes through showActivateCourse
                // without a result listener.
                val course = list[0]
                showActivateCourse(activity, pageName, CourseItem.fromFinancialCourse(course))
            }
        }
    }

    fun showReport(context: Context, data: IReportData, listener: ((type: String) -> Unit)? = null) {
        ReportDialog(context).apply {
            setReportData(data)
            setListener(listener)
        }.show()
    }

    /**
     * listener becomes the dialog's resultCallback and may receive a null ActivateCourseRes. The
     * course is passed in through showCourse, with no separate show() call here.
     */
    fun showActivateCourse(activity: Activity, pageName: String?, course: CourseItem, listener: ((activateCourseRes: ActivateCourseRes?) -> Unit)? = null) {
        var fCourseDialog = SingleFCourseDialog(activity)
        fCourseDialog.resultCallback = listener
        fCourseDialog.showCourse(course)
    }
}
