/*
 * Declares the callbacks that search result rows use to report clicks on stocks, anchors, topics,
 * articles, albums and footers. It also passes a follow request on an anchor along with a method
 * string.
 */
package com.brisazo.vision.vsnapp.search.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.SearchFoot
import com.brisazo.data.square.NewTopic
import com.brisazo.data.video.Article

interface SearchItemClickListener {

    fun onStockClick(stock: VisionStock)

    fun onAnchorClick(item: FollowAnchorInfo)

    fun onTopicClick(topic: NewTopic)

    fun onArticleClick(article: Article)

    fun onAlbumClick(data: AlbumDetailInfo)

    /**
     * The method string is passed through unchanged; its values are set by callers and
     * implementers.
     */
    fun onFollowAnchor(anchor: FollowAnchorInfo, method: String)

    fun onSearchFootClick(data: SearchFoot)

}
