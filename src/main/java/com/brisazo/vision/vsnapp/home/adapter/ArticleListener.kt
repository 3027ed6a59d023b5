/*
 * Click callback for articles, adding an article tap to the search article action callbacks.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.search.adapter.SearchArticleActionListener

interface ArticleListener : SearchArticleActionListener {
    fun onArticleClick(article: Article)
}
