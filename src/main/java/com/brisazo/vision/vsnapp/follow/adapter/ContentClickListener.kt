/*
 * Callback contract for taps on a short video or an article, each possibly null.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo

interface ContentClickListener {
    fun onShortVideoClick(shortVideo: ShortVideo?)
    fun onArticleClick(article: Article?)
}
