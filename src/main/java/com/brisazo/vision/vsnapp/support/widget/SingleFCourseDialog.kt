/*
 * Shows a course's cover and name. When the activate button is pressed, it asks the order API to
 * activate that course inside a coroutine session tied to the dialog's visibility. show creates a
 * session when none exists or the previous one was cancelled, and dismiss closes and discards it
 * along with resultCallback. A success response, or code 601, leads to handleActivated, which
 * opens the course's jump target, posts an ActivateCourseEvent, invokes the callback and
 * dismisses. Other responses and exceptions only show a failure toast. Callers should use
 * showCourse rather than show, so that course is set before activation.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.brisazo.data.ActivateCourseRes
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.ktx.setDelayedClickListener
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogFinancialCourseSingleBinding
import com.brisazo.vision.vsnapp.eventbus.ActivateCourseEvent
import com.brisazo.vision.vsnapp.support.coroutine.CoroutineScopeHolder
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Description: 需要激活动之弹框提示
 */
class SingleFCourseDialog(context: Context) :
    Dialog(context, R.style.BaseDialog) {
    private lateinit var binding: DialogFinancialCourseSingleBinding

    /**
     * Set by showCourse. Activation does nothing while it or its id is null.
     */
    private var course: CourseItem? = null

    private var session: CoroutineScopeHolder? = null

    /**
     * Receives the activation result. It is cleared on dismiss, so it must be reassigned before
     * each showing.
     */
    var resultCallback: ((ActivateCourseRes) -> Unit)? = null

    override fun dismiss() {
        super.dismiss()
        session?.close()
        session = null
        resultCallback = null
    }

    fun showCourse(course: CourseItem) {
        this.course = course
        // show must come before any binding access, because binding is lateinit and is assigned in
        // onCreate, which runs on the first show.
        show()
        GlideUtils.with(binding.image)
            .load(course.cover)
            .placeholder(R.drawable.global_place_video_horizontal)
            .into(binding.image)
        binding.tvContent.text = context.resources.getString(R.string.single_course_dialog_content,course.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.dialog_financial_course_single, null)
        binding = DialogFinancialCourseSingleBinding.bind(view)

        setContentView(view)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindClickListeners()
    }

    override fun show() {
        super.show()
        // isCancelled() != false is true both when no session exists (null) and when the old one
        // is cancelled.
        if (session?.isCancelled() != false) {
            session = CoroutineScopeHolder()
        }
    }

    private fun bindClickListeners() {
        binding.iconFont.setOnClickListener { dismiss() }

        binding.btnActivate.setDelayedClickListener(2000L) {
            activateCourse()
        }
    }


    private fun activateCourse() {
        // Returns silently when no course, id or session is available, for example after the
        // dialog was dismissed.
        val course = this.course ?: return
        val courseId = course.id ?: return
        val session = this.session ?: return
        session.launch {
            try {
                val params = ReqParamsBuilder.activationCourses(courseId,
                    course.type
                )
                val result = ApiManager.orderApi.activateCourse(params)
                when {
                    result.isSuccess -> {
                        AppToast.showToastRes(R.string.activate_course_success)
                        handleActivated(course, result.data)
                    }
                    // Handled like success but without the success toast.
                    result.code == 601 -> handleActivated(course, result.data) // 已激活视为成功
                    else -> AppToast.showToastRes(R.string.activate_course_failed)
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                // Cancellation, such as from the session closing, is not reported to the user.
                if (e !is CancellationException) runOnMainThread { AppToast.showToastRes(R.string.activate_course_failed) }
            }
        }
    }

    private fun handleActivated(course: CourseItem, res: ActivateCourseRes?) {
        // Returning here skips the event and the callback entirely.
        val courseId = course.id ?: return
        course.jumpUrl?.let { jumpUrl ->
            when {
                jumpUrl.startsWith("brisazo://") -> {
                    BrisazoUrlRouter.getJumpMessage(jumpUrl)?.also {
                        // An unknown page type triggers an update status query, but the intents
                        // are still launched.
                        if (it.type === PageType.UN_KNOW) UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        val intent = Intent()
                        intent.putExtra("JumpMessage", it)
                        NotificationCenter.LaunchDispatcher.launchIntents(context, VisionNavigator.buildIntents(context, intent))
                    }
                }
                jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://") -> {
                    val intent = Intent(context, WebViewActivity::class.java)
                    val data = WebViewData.Builder(jumpUrl).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, data)
                    context.startActivity(intent)
                }
                else -> {}
            }
        }

        // A null response body is replaced by a result carrying only the course id, so the event
        // and callback still receive a value.
        val finalRes = res ?: ActivateCourseRes(courseId)
        // 通过EventBus发出激活广播
        EventBus.getDefault().post(ActivateCourseEvent(finalRes))
        // 通过回调传出结果
        resultCallback?.invoke(finalRes)
        // Dismiss comes last because it clears resultCallback.
        dismiss()
    }

}
