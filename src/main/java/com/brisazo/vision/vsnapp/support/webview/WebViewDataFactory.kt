/*
 * Builds WebViewData for article pages: the page loads the article's share URL and shows the H5
 * page title.
 */
package com.brisazo.vision.vsnapp.support.webview

import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.ktx.createArticleShare
import com.brisazo.vision.vsnapp.support.webview.data.RightAction
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.AppUtil

object WebViewDataFactory {

    fun createArticleData(article: Article, disabledTts: Boolean = false): WebViewData {
        val articleLink = AppUtil.buildArticleShareUrl(article, false)
        val articleDataBuilder = WebViewData.Builder(articleLink).canShowH5Title(true)
        // Only articles without a local dynamic that need no unlock get a share payload and the
        // SHARE right action; for all others the builder leaves the right action unset.
        if (article.getLocalDynamic() == null && !article.needUnlock()) {
            articleDataBuilder.share(createArticleShare(article, articleLink)).rightAction(RightAction.SHARE)
        }
        return articleDataBuilder.build()
    }

    fun createArticleDataById(articleId: String, disabledTts: Boolean = false): WebViewData {
        val articleLink = AppUtil.buildShareUrl(articleId, false)
        // A null share URL becomes an empty URL rather than failing the build.
        return WebViewData.Builder(articleLink ?: "").canShowH5Title(true).build()
    }
}
