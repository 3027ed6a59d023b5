/*
 * Reuses SearchArticleViewHolder's binding as is, passing the view and listener straight through
 * to it.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import com.brisazo.vision.vsnapp.search.adapter.SearchArticleViewHolder

class TopicArticleViewHolder(containerView: View, articleListener: ArticleListener?) : SearchArticleViewHolder(containerView, articleListener)
