package com.brisazo.vision.vsnapp.support.webview.x5

import android.os.Bundle
import com.brisazo.vision.vsnapp.eventbus.EmptyEvent
import com.brisazo.vision.vsnapp.me.StatusDetail
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment
import com.brisazo.vision.vsnapp.support.webview.data.IWebData
import com.belromex.appframework.flag.BoolHolder
import org.greenrobot.eventbus.Subscribe

/**
 * The web page on Tencent's X5 (TBS) core. That core is not part of this build, so the page runs
 * on the system WebView, as TBS itself does while its core is not loaded: the page is
 * WebViewFragment's. The subscriber methods stand here too because the app's EventBus index
 * names them on this class.
 */
class X5WebViewFragment : WebViewFragment() {

    @Subscribe
    override fun onLoginStatusChangedEvent(event: BoolHolder) = super.onLoginStatusChangedEvent(event)

    @Subscribe
    override fun onUpdateUserInfoEvent(event: EmptyEvent) = super.onUpdateUserInfoEvent(event)

    @Subscribe
    override fun onWechatAuthSuccess(event: StatusDetail) = super.onWechatAuthSuccess(event)

    companion object {
        fun create(data: IWebData): X5WebViewFragment {
            return X5WebViewFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_WEB_DATA, data) }
            }
        }
    }
}
