/*
 * Paged list view that also receives article pages, each flagged as the first page or an appended
 * one.
 */
package com.brisazo.vision.vsnapp.news

import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface NewsListView : LoadMoreView2 {
    fun showArticles(isFirstPage: Boolean, articleList: List<Article>?)
}
