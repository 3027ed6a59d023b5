/*
 * Binds Article items from the base adapter's list into ArticleViewHolder rows inflated from
 * item_article_layout. Each holder is set up once at creation with fixed display flags and the
 * page name as share source. On every bind it then gets its article and the current action
 * listener. Attach and detach callbacks are forwarded to holders that also implement
 * EventSubscriber or ItemVisibilityHolder.
 */
package com.brisazo.vision.vsnapp.anchor.article

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.ArticleActionListener
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

class AnchorArticleAdapter(private val pageName: String) : NBaseRecyclerViewAdapter<Article, ArticleViewHolder>() {

    /**
     * Null until setListener is called. Holders bound while it is null get no listener; only later
     * binds pass one.
     */
    private var listener: ArticleActionListener? = null

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // A null item at this position leaves the holder showing whatever it was last bound to.
        getItem(position)?.let { holder.bind(it) }
        listener?.let { holder.setActionListener(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article_layout, parent, false)
        val holder = ArticleViewHolder(view)

        // These flags and the page name are the same for every row, so they are set once per
        // holder here rather than on each bind.
        holder.setFollowEnabled(false)
        holder.setLivingAvatarEnabled(false)
        holder.setShowQuoteTags(true)
        holder.setSelfPage(true)
        holder.setShareSource(pageName)

        return holder
    }

    override fun onViewAttachedToWindow(holder: ArticleViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: ArticleViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }

        if (holder is ItemVisibilityHolder) {
            holder.onHidden()
        }
    }

    fun setListener(listener: ArticleActionListener?) {
        this.listener = listener
    }

}
