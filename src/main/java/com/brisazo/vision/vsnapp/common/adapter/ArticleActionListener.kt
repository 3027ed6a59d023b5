/*
 * Declares the callbacks that article list items raise for user actions. These cover following,
 * tracking, comments, likes, details, collecting and sharing on articles, plus actions on room
 * authors and stocks. Several actions come in two forms, one of which also carries the item's
 * position. Tracking and object actions take the info-flow item as Any, so receivers must check
 * its type themselves.
 */
package com.brisazo.vision.vsnapp.common.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.support.webview.data.Share

interface ArticleActionListener {
    fun onFollowChanged(followed: Boolean)

    /**
     * item names which tracked element was acted on for infoFlow.
     */
    fun onObjectTrack(infoFlow: Any, item: String)

    fun onArticleComment(article: Article)

    fun onArticleLikeAt(article: Article, position: Int)

    fun onArticleDetail(article: Article)

    fun onArticleCollect(article: Article)

    fun onArticleShare(article: Article)

    fun onArticlePositionAction(article: Article, position: Int)

    fun onArticleShareAt(article: Article, position: Int)

    fun onArticleClickAt(article: Article, position: Int)

    fun onRoomAuthorFollow(author: RoomAuthor)

    fun onRoomAuthorShare(anchor: RoomAuthor, media: String)

    fun onObjectAction(infoFlow: Any, item: String)

    fun onRoomAuthorAction(anchor: RoomAuthor, media: String)

    /**
     * Unlike the other room actions, the second argument here is an Int position.
     */
    fun onRoomAuthorArticleAction(author: RoomAuthor, position: Int, article: Article)

    fun onStockArticleAction(stock: VisionStock, article: Article)

    fun onStockShare(stock: VisionStock, article: Article)

    /**
     * 分享
     */
    fun onShare(article: Article, title: String? = null, desc: String? = null, share: Share? = null)
}
