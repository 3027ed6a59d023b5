/*
 * Opens the fans rule page in WebViewActivity when the view it is attached to is clicked.
 * TagUserName installs it on its fans tag, passing its own context.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.content.Intent
import android.view.View
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.domain.DomainManager

internal class FansRuleClickListener(private val context: Context?) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null context turns the click into a no-op. The page URL is resolved through
        // DomainManager on each click, and the page is allowed to show its H5 title.
        context?.startActivity(
            Intent(
                context,
                WebViewActivity::class.java
            ).apply {
                putExtra(
                    WebViewActivity.webDataKey,
                    WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.FANS_RULE))
                        .canShowH5Title(true).build()
                )
            }
        )
    }
}
