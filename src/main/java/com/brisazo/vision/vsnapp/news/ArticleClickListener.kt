/*
 * Callback that receives the Article whose list row was tapped.
 */
package com.brisazo.vision.vsnapp.news

import com.brisazo.data.video.Article

interface ArticleClickListener {
    fun onArticleClick(article: Article)
}
