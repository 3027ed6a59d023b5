/*
 * Declares the callbacks that search result rows use to report a click on an article's stock or on
 * one of its keywords.
 */
package com.brisazo.vision.vsnapp.search.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.video.Article

interface SearchArticleActionListener {

    fun onStockArticleClick(stock: VisionStock, item: Article)

    fun onArticleKeywordClick(item: Article, keyword: String)

}
