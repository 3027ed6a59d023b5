/*
 * Lists Article rows with the search-article row layout and acts as their ArticleListener. Keyword
 * clicks are reported to TrackHelper under pageName, along with the article's id and title and the
 * component and subject ids from homeTrackParams. Stock clicks and plain article clicks do nothing
 * here.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.VisionStock
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

class TopicArticleAdapter(
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : NBaseRecyclerViewAdapter<Article, TopicArticleViewHolder>(), ArticleListener {

    override fun onBindViewHolder(holder: TopicArticleViewHolder, position: Int) {
        // A position for which getItem returns null is left unbound.
        getItem(position)?.let {
            holder.bind(it, "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicArticleViewHolder {
        return inflate(parent, R.layout.item_search_article, parent, false).let {
            // Passing this adapter as the listener routes the holder's click callbacks to the
            // overrides below.
            TopicArticleViewHolder(it, this)
        }
    }

    override fun onStockArticleClick(stock: VisionStock, article: Article) {

    }

    override fun onArticleKeywordClick(article: Article, searchTab: String) {
        TrackHelper.trackNativeAppClick(
            pageName, "点击推荐文章", hashMapOf<String, Any?>(
                "articleid" to article.id,
                "articletitle" to article.title,
                "componentid" to homeTrackParams.componentId,
                "subjectid" to homeTrackParams.subjectId
            )
        )
    }

    override fun onArticleClick(article: Article) {}
}
