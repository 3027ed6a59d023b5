/*
 * Reuses the search article row for recommendations, adding ItemVisibilityHolder hooks that read
 * and reset the bound article's isTrackShown flag, while setPosition hands that article to the
 * listener's onArticleClick.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.search.adapter.SearchArticleViewHolder

class RecommendArticleHolder(containerView: View, listener: ArticleListener?) :
    SearchArticleViewHolder(containerView, listener), ItemVisibilityHolder {
    private val articleListener: ArticleListener? = listener
    override fun isItemVisible(): Boolean {
        // True only when an article is bound and its isTrackShown is false; with no article the
        // result is false.
        return article?.isTrackShown?.not() ?: false
    }

    override fun onHidden() {
        article?.isTrackShown = false
    }

    override fun setPosition(position: Int?) {
        val article = article ?: return
        articleListener?.onArticleClick(article)
    }

}
