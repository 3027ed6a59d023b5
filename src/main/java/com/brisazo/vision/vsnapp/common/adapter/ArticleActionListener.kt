package com.brisazo.vision.vsnapp.common.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.support.webview.data.Share

interface ArticleActionListener {
    fun onArticleFollowChanged(follow: Boolean)

    /**
     * column names which tracked element was acted on for item.
     */
    fun onArticleObjTrack(item: Any, column: String)

    fun onArticleComment(article: Article)

    /**
     * position is the article's index in the list, for updating that row after the change.
     */
    fun onArticleLikeOrCollect(article: Article, position: Int)

    fun onArticleLike(article: Article)

    fun onArticleCollect(article: Article)

    fun onArticleShare(article: Article)

    fun onArticlePreview(article: Article, position: Int)

    fun onArticleForward(article: Article, position: Int)

    fun onArticleClick(article: Article, position: Int)

    fun onArticleRoomFollow(author: RoomAuthor)

    fun onArticleRoomShare(author: RoomAuthor, type: String)

    fun onArticleObjAction(item: Any, column: String)

    fun onArticleRoomAction(author: RoomAuthor, column: String)

    /**
     * Unlike the other room actions, column here is an Int.
     */
    fun onArticleRoomArticleAction(author: RoomAuthor, column: Int, article: Article)

    fun onArticleStockAction(stock: VisionStock, article: Article)

    fun onArticleStockShare(stock: VisionStock, article: Article)

    /**
     * 分享
     */
    fun onShare(article: Article, title: String? = null, desc: String? = null, share: Share? = null)
}
