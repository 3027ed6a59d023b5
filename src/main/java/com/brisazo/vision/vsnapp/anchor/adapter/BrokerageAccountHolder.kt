package com.brisazo.vision.vsnapp.anchor.adapter

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setClickHandler
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

class BrokerageAccountHolder(override val containerView: ViewGroup) : LayoutContainer {
    init {
        // The lambda runs only on a click, after construction, so it can read pageName and
        // anchorInfo even though they are declared below this init block.
        containerView.setClickHandler {
            trackBrokerageClick()
            // Tracking runs before this check, so a click from a context that is not an Activity
            // is recorded but goes nowhere.
            val context = containerView.context as? Activity ?: return@setClickHandler
            if (anchorInfo?.brokerageAccountUrl != null && anchorInfo?.brokerageAccountUrl!!.startsWith("brisazo://")) {
                val info = BrisazoUrlRouter.getJumpMessage(anchorInfo?.brokerageAccountUrl)
                info?.let {
                    // An unknown page type is still launched, after UpdateManager is asked for the
                    // update status.
                    if (it.type === PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent()
                    intent.putExtra("JumpMessage", it)
                    LaunchDispatcher.launchIntents(context, VisionNavigator.createIntents(context, intent))
                }
            } else {
                val intent = Intent(context, WebViewActivity::class.java)
                // A null URL leaves the intent unused, and a null title becomes an empty string.
                anchorInfo?.brokerageAccountUrl?.let { url ->
                    intent.putExtra(
                        WebViewActivity.webDataKey,
                        WebViewData.Builder(url)
                            .title(anchorInfo?.brokerageAccountTitle ?: "")
                            .canShowH5Title(true)
                            .build()
                    )
                    context.startActivity(intent)
                }
            }
        }
    }

    private val pageName = "播主主页"
    private var anchorInfo: AnchorInfo? = null

    private fun trackBrokerageClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").run {
            setEventName("点击证劵按钮")
            setTitle(pageName)
            put(
                "authorUserId", anchorInfo?.userId
            )
            put(
                "url", anchorInfo?.brokerageAccountUrl
            )
            track3()
        }
    }

    fun hide() {
        containerView.hideView()
    }

    fun bind(anchorInfo: AnchorInfo) {
        this.anchorInfo = anchorInfo
        containerView.showView()
        containerView.findViewById<TextView>(R.id.tv_open_account).text = anchorInfo.brokerageAccountTitle
        containerView.findViewById<TextView>(R.id.tv_open_account_desc).text = anchorInfo.brokerageAccountGuideText
    }
}
