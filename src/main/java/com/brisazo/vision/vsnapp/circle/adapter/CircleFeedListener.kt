/*
 * Callback contract for a circle feed that mixes dynamics and articles. It adds its own click,
 * like and share callbacks for those items. It extends ArticleActionListener and gives empty
 * default bodies to the inherited room-author, info-flow, share, follow, stock-article and
 * positioned-click callbacks. An implementer must write only the methods declared here without
 * bodies and can override any of the no-op defaults it needs.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.common.adapter.ArticleActionListener
import com.brisazo.vision.vsnapp.support.webview.data.Share

interface CircleFeedListener : ArticleActionListener {

    /**
     * Declared without a body, so every implementer must handle dynamic taps along with the
     * article click, like and share callbacks below.
     */
    fun onDynamicClick(dynamic: CircleDynamic, position: Int)

    /**
     * 圈子列表点击
     */
    fun onArticleClick(circle: Article, position: Int)

    /**
     * 点赞
     */
    fun onArticleLike(circle: Article, position: Int)

    /**
     * 分享
     */
    fun onArticleShare(circle: Article, position: Int)

    /**
     * 音频视频
     */
    override fun onRoomAuthorAction(anchor: RoomAuthor, media: String) {

    }

    /**
     * 分析流-点击
     */
    override fun onRoomAuthorArticleAction(author: RoomAuthor, position: Int, article: Article) {

    }

    /**
     * 音频视频
     */
    override fun onRoomAuthorShare(anchor: RoomAuthor, media: String) {

    }

    /**
     * 资讯流
     */
    override fun onObjectAction(infoFlow: Any, item: String) {}

    /**
     * 资讯流展示
     */
    override fun onObjectTrack(infoFlow: Any, item: String) {}

    /**
     * This no-op default ignores the title, description and share payload unless an implementer
     * overrides it.
     */
    override fun onShare(article: Article, title: String?, desc: String?, share: Share?) {}

    /**
     * The default ignores follow-state changes, so a feed that has to refresh on follow must
     * override this.
     */
    override fun onFollowChanged(followed: Boolean) {

    }

    override fun onStockArticleAction(stock: VisionStock, article: Article) {}

    override fun onArticleClickAt(article: Article, position: Int) {

    }

}
