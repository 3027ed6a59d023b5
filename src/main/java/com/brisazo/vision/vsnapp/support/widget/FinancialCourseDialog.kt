/*
 * Shows a centered, non-cancelable dialog that states how many courses a FinancialCourseData
 * holds, and its button opens the data's jumpListUrl. Callers pass data to setData, which shows
 * the dialog unless data.isNullOrEmpty() is true. The first show runs onCreate, which builds the
 * binding and listeners that setData then uses. The button routes app-scheme links through the
 * navigator and web links to WebViewActivity, and afterwards the dialog closes in every case.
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

import com.brisazo.data.topic.FinancialCourseData
import com.brisazo.data.topic.isNullOrEmpty
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogFinancialCourseMultiBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

class FinancialCourseDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    /**
     * Created in onCreate, so it is usable only after the first show().
     */
    private lateinit var binding: DialogFinancialCourseMultiBinding
    private var courseData: FinancialCourseData? = null

    private fun bindListeners() {
        binding.iconFont.setOnClickListener {
            dismiss()
        }
        binding.btnActivate.throttleClick(2000L) {
            handleJump()
        }
    }

    private fun handleJump() {
        var context = context
        val url = courseData?.jumpListUrl
        if (url != null) {
            // App-scheme links become a jump message; when the router returns null, nothing is
            // launched but the dialog still closes.
            if (url.startsWith("brisazo://")) {
                BrisazoUrlRouter.getJumpMessage(url)?.let { jumpMessage ->
                    if (jumpMessage.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent().apply {
                        putExtra("JumpMessage", jumpMessage)
                    }
                    NotificationCenter.LaunchDispatcher.launchIntents(
                        context,
                        VisionNavigator.instance.toIntents(context, intent)
                    )
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Web links open in WebViewActivity with the page title allowed to show; links
                // with any other scheme do nothing.
                val intent = Intent(context, WebViewActivity::class.java)
                val webData = WebViewData.Builder(url).canShowH5Title(true).build()
                intent.putExtra(WebViewActivity.webDataKey, webData)
                context.startActivity(intent)
            }
        }
        // Reached for every url, null included, so the button always closes the dialog.
        dismiss()
    }

    fun setData(data: FinancialCourseData) {
        courseData = data

        if (data.isNullOrEmpty()) return
        // show() must come before the text is set: on the first call it runs onCreate, which
        // initializes binding, and touching binding earlier throws.
        show()
        // A null list counts as 0 in the formatted message.
        val listSize = data.list?.size ?: 0
        binding.tvContent.text = context.resources.getString(R.string.multi_course_dialog_content, listSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_financial_course_multi, null)
        binding = DialogFinancialCourseMultiBinding.bind(view)
        setContentView(view)

        // A transparent window background lets the layout's own shape show, and WRAP_CONTENT keeps
        // the window at the layout's size.
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Because outside touches and back are ignored, only the close icon or the button
        // dismisses the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        bindListeners()
    }

}
