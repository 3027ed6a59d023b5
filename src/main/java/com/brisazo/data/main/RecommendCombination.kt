package com.brisazo.data.main

import com.brisazo.data.article.ArticleModule
import com.brisazo.data.user.PointModule

/**
 * A recommended stock combination of the home structure; view and article are its point and
 * article modules, flattened into the hot topic list when they hold data.
 */
class RecommendCombination(
    val id: String? = null,
    val name: String? = null,
    val view: PointModule? = null,
    val article: ArticleModule? = null
)
