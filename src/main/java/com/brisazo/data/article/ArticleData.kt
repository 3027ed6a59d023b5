/*
 * Wraps a nullable list of articles together with a trace id.
 */
package com.brisazo.data.article

import com.brisazo.data.video.Article

class ArticleData (
    val list:List<Article>? = null,
    val traceId:String? = null
)
