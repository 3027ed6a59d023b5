/*
 * Shows articles as rows with title, formatted publish time and author nickname, and reports taps
 * to an ArticleClickListener. The click handler is attached once per created holder and reads the
 * holder's current article. A recycled holder therefore reports whatever it was last bound to.
 */
package com.brisazo.vision.vsnapp.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter
import kotlinx.android.extensions.LayoutContainer

/**
 * 文章列表Adapter
 */
class NewsListAdapter : NBaseRecyclerViewAdapter<Article, NewsListAdapter.NewsListViewHolder>() {
    var listener: ArticleClickListener? = null

    override fun onBindViewHolder(holder: NewsListViewHolder, position: Int) {
        holder.bindArticle(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsListViewHolder {
        val view = parent.inflateLayout(R.layout.item_news_list)
        val viewHolder = NewsListViewHolder(view)
        // Clicks are debounced. A row that was never bound, or a click with no listener set, does
        // nothing.
        viewHolder.itemView.setDebounceClickListener {
            viewHolder.article?.let { listener?.onArticleClick(it) }
        }
        return viewHolder
    }

    class NewsListViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        var article: Article? = null
            private set

        fun bindArticle(article: Article?) {
            // Null items are skipped, so article only ever changes to a non-null value.
            if (article == null) return
            this.article = article
            containerView.findViewById<TextView>(R.id.tv_title).text = article.title
            containerView.findViewById<TextView>(R.id.tv_time).text = article.getPublishDateTime().formatTimeForApp()
            // A null author sets the text to null, which a TextView shows as empty.
            containerView.findViewById<TextView>(R.id.tv_org).text = article.author?.nickname
        }
    }
}
