/*
 * Shows article search results: each row binds an article from the base adapter's list together
 * with the current keyword, and each new view holder receives the listener and a fixed category
 * label when it is created.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter

class SearchResultArticleAdapter : BaseRecyclerViewAdapter<Article, SearchArticleViewHolder>() {

    private var keyword: String = ""
    private var listener: SearchArticleActionListener? = null
    private var categoryName = "文章"

    /**
     * Holders copy the listener when created, so setListener must be called before the list first
     * lays out its rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchArticleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_article, parent, false)
        val viewHolder = SearchArticleViewHolder(view, listener)
        viewHolder.contentType = categoryName
        return viewHolder
    }

    override fun onBindViewHolder(holder: SearchArticleViewHolder, position: Int) {
        holder.bind(getItem(position), keyword)
    }

    fun setListener(listener: SearchArticleActionListener?) {
        this.listener = listener
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

}
