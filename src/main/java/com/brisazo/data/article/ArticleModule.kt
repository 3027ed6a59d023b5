/*
 * Presents a titled block of articles, with optional show-more settings, as a hot topic module.
 */
package com.brisazo.data.article

import com.brisazo.data.IHotTopicModule
import com.brisazo.data.video.Article

class ArticleModule(
    val datas:List<Article>? = null,
    val jumpUrl:String? = null,
    val showMore:Boolean = false,
    val showMoreText:String? = null,
    val title:String? = null) : IHotTopicModule{
    /**
     * Both overrides return constants, so every instance reports view type 1000 and data type
     * article.
     */
    override val itemViewType: Int
        get() = 1000

    override val dataType: String
        get() = "article"

}
