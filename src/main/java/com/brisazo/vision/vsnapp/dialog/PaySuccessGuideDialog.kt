/*
 * Shows a post-payment guide image; tapping it opens the guide's link either through the app's own
 * URL router or in the in-app web view. Display and click events are logged with the given page
 * name. open is the entry point: it stores the data and page name before show, because show loads
 * the image and logs the display right after super.show has run onCreate. The close icon only
 * dismisses, and the image tap always dismisses after any navigation.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.brisazo.data.PaySuccessGuideData
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogPaySuccessGuideBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

class PaySuccessGuideDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId) {

    private lateinit var binding: DialogPaySuccessGuideBinding
    private var guideData: PaySuccessGuideData? = null
    /**
     * Sent as the analytics title; null becomes an empty string.
     */
    private var pageName: String? = null

    companion object Launcher {
        fun open(context: Context, guideData: PaySuccessGuideData, pageName: String) {
            PaySuccessGuideDialog(context).also { dialog ->
                dialog.setGuideData(guideData)
                dialog.pageName = pageName
            }.show()
        }
    }

    private fun setGuideData(data: PaySuccessGuideData) {
        guideData = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPaySuccessGuideBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        binding.iconFont.setOnSafeClickListener {
            dismiss()
        }

        binding.ivImageContainer.setOnSafeClickListener {
            trackClick()

            val link = guideData?.link
            if (link != null) {
                val context = context
                // Links with the app's scheme are turned into a jump message; a null message means
                // nothing is launched, but the dialog still closes.
                if (link.startsWith("brisazo://")) {
                    val message = BrisazoUrlRouter.getJumpMessage(link)
                    if (message != null) {

                        // Unknown page type: run the update check
                        if (message.type == PageType.UN_KNOW) {
                            // The navigation below still runs for unknown types, after the update
                            // query is started.
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }

                        // The message travels as the JumpMessage extra of a bare intent, which is
                        // passed to VisionNavigator to build the intents that LaunchDispatcher
                        // starts.
                        val intent = Intent()
                        intent.putExtra("JumpMessage", message)
                        LaunchDispatcher.launchIntents(context, *VisionNavigator.buildIntents(context, intent))
                    }
                } else if (link.startsWith("http://") || link.startsWith("https://")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    val data = WebViewData.Builder(link).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, data)
                    context.startActivity(intent)
                }
            }

            dismiss()
        }
    }

    override fun show() {
        super.show()
        bindImage()
        trackShown()
    }

    /**
     * A null image or a failed load both end on the same placeholder drawable.
     */
    private fun bindImage() {
        GlideUtils.with(binding.imageView)
            .load(guideData?.image)
            .placeholder(R.drawable.global_place_video_vertical)
            .error(R.drawable.global_place_video_vertical)
            .into(binding.imageView)
    }

    private fun trackShown() {
        val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
        builder.setEventName("弹屏显示")
        builder.setTitle(pageName ?: "")
        builder.track()
    }

    /**
     * Logged before any navigation, so the click counts even when the link is missing or
     * unsupported.
     */
    private fun trackClick() {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击弹屏")
        builder.setTitle(pageName ?: "")
        builder.track()
    }
}
