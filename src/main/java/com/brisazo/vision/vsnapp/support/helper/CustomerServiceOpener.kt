/*
 * Opens the in-app web view on the customer-contact page by handing WebViewActivity a WebViewData
 * that holds the page URL and a localized title.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.app.Activity
import android.content.Intent
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.domain.DomainManager

object CustomerServiceOpener {
    fun openContactCustomer(activity: Activity?) {
        // A null activity makes the call do nothing: no intent is built and nothing is started.
        activity?.also {
            val intent = Intent(it, WebViewActivity::class.java)
            // The URL comes from DomainManager resolving the CONTACT_CUSTOMER endpoint to a page
            // domain.
            val webViewData: WebViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.CONTACT_CUSTOMER))
                .title(it.getString(R.string.contact_customer))
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            it.startActivity(intent)
        }
    }
}
