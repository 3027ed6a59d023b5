/*
 * After login finishes, opens the coupon page in WebViewActivity for a logged-in user, then
 * releases the task uuid in either case.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.content.Intent
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.domain.DomainManager

class MyCouponLoginObserver(
    private val activity: ShadowActivity,
    private val uuid: String
) : LoginFinishedObserver() {
    override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
        if (UserHelper.isLoginUser2()) {
            activity.apply {
                val intent = Intent(this, WebViewActivity::class.java)
                // The page address comes from DomainManager for the MY_COUPON endpoint, with
                // canShowH5Title enabled on the built web data.
                val webViewData = WebViewData.Builder(
                    DomainManager.getPageDomain(ApiEndpoints.MY_COUPON)
                ).canShowH5Title(true).build()
                intent.putExtra(WebViewActivity.webDataKey, webViewData)
                startActivity(intent)
            }
        }
        // This also runs when login did not succeed, so the task is released on every outcome.
        activity.releaseTask(uuid)
    }
}
