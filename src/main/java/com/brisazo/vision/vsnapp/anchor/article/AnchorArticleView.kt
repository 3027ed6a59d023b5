/*
 * Defines what AnchorArticlePresenter needs from its page: the anchor id to load and a way to show
 * each loaded page.
 */
package com.brisazo.vision.vsnapp.anchor.article

import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface AnchorArticleView : LoadMoreView2 {
    fun getAnchorId(): String?

    fun showArticles(refresh: Boolean, articles: List<Article>)
}
