/*
 * Wraps article results with a hasMore flag, and getItemType returns the stored type string.
 */
package com.brisazo.data.main

import com.brisazo.data.video.Article

class SearchAllArticleWrap(
    val hasMore: Boolean,
    val data: MutableList<Article>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
