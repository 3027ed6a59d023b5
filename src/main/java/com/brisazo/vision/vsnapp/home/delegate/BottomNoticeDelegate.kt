/*
 * Shows a bottom notice inside a given container, handles taps on it, and tracks each display,
 * click and close with the notice's id and flowBelongsTo. bind stores the notice and shows its
 * text only when its isShow flag is set. The handlers installed in init read that stored notice,
 * so a tap opens nothing until bind has stored one. A tap sends the notice's jumpUrl to the app
 * navigator or the web view, and the close control clears isShow, notifies listener and hides the
 * container.
 */
package com.brisazo.vision.vsnapp.home.delegate

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.brisazo.data.live.TopicBottomNotice
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.databinding.InHomeTopicBottomNoticeBinding
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.getJumpMessage
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.utils.launchIntents
import com.belromex.updateapp.UpdateManager

class BottomNoticeDelegate(private val containerView: ViewGroup, private val homeTrackParams: HomeTrackParams) {
    /**
     * Page name for every tracking event; it falls back to a fixed default when the track params
     * carry no page title.
     */
    private val pageName: String = homeTrackParams.pageTitle ?: "首页"
    private val binding: InHomeTopicBottomNoticeBinding = InHomeTopicBottomNoticeBinding.bind(containerView)
    /**
     * Last notice stored by bind, null until then. The click, close and tracking paths skip their
     * notice work while it is null.
     */
    private var notice: TopicBottomNotice? = null
    /**
     * Notified only on close, before the close is tracked and the container hidden.
     */
    var listener: NoticeClickListener? = null

    init {
        containerView.setOnClick {
            (containerView.context as? Activity)?.let { activity ->
                notice?.jumpUrl?.run {
                    // App links go through the navigator, web links open in the web view
                    if(startsWith("brisazo://")){
                        // When getJumpMessage returns null, nothing is launched. An unknown page
                        // type still launches, after first asking UpdateManager for the update
                        // status.
                        getJumpMessage(this)?.let {
                            if(it.type == PageType.UN_KNOW){
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            // The parsed message goes under the JumpMessage extra of a bare
                            // intent, which is handed to VisionNavigator to build the intents that
                            // get launched.
                            val jumpIntent = Intent().apply { putExtra("JumpMessage", it) }
                            activity.launchIntents(VisionNavigator.instance.toLaunchIntents(activity, jumpIntent))
                        }
                    }else if(startsWith("http://") || startsWith("https://")){
                        // Web links open WebViewActivity with the URL wrapped in WebViewData and
                        // page title display enabled; any other scheme opens nothing.
                        val intent = Intent(activity, WebViewActivity::class.java)
                        val webViewData = WebViewData.Builder(this)
                                .canShowH5Title(true)
                                .build()
                        intent.putExtra(WebViewActivity.webDataKey, webViewData)
                        activity.startActivity(intent)
                    } else {}
                }
            }
            // Tracked on every tap while a notice is stored, even when the context is not an
            // Activity or the URL matched neither branch.
            trackClick()
        }
        binding.closeClickView.setOnClickListener {
            // Clearing isShow on the notice object means a later bind with that same object hides
            // the container instead of showing it.
            notice?.isShow = false
            listener?.onNoticeClick()
            trackClose()
            hide()
        }
    }

    /**
     * Both values may be null, which the Any? map type allows.
     */
    private fun buildTrackParams(data: TopicBottomNotice): java.util.HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
        this["bannerid"] = data.id
        this["flowBelongsTo"] = data.flowBelongsTo
    }

    private fun trackClick() {
        notice?.let {
            TrackHelper.trackNativeAppClick(pageName, "点击底部通知", buildTrackParams(it))
        }

    }

    private fun trackClose() {
        notice?.let {
            TrackHelper.trackNativeAppClick(pageName, "关闭底部通知", buildTrackParams(it))
        }
    }

    /**
     * Logged on every bind that shows a notice, so binding the same notice again logs a second
     * exposure.
     */
    private fun trackExpose(data: TopicBottomNotice) {
        TrackHelper.trackAutoAppClick(pageName, "底部通知栏显示", buildTrackParams(data))
    }

    fun hide() {
        containerView.hide()
    }

    fun bind(data: TopicBottomNotice) {
        // A hidden notice returns before being stored, so notice keeps whatever an earlier bind
        // put there.
        if(!data.isShow){
            hide()
            return
        }
        notice = data
        containerView.show()
        binding.noticeContent.text = data.noticeContent
        trackExpose(data)
    }
}
