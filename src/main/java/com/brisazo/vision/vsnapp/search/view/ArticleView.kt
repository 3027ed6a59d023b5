/*
 * Article list contract that exposes the current page number, shows a list that may be null, and
 * toggles loading.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.video.Article
import com.belromex.mvpframework.view.BaseView

interface ArticleView : BaseView {
    val pageNumber:Int
    fun showArticles(articles:List<Article>?)
    fun showLoading()
    fun hideLoading()
}
