package com.brisazo.vision.vsnapp.common.comment.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.NewComment

/**
 * 评论操作的listener
 */
interface CommentActionListener {
    /**
     * 加载更多
     */
    fun onLoadMore()

    /**
     * 重试
     */
    fun onRetry()

    /**
     * 评论（包含子评论）点击
     */
    fun onCommentItemClick(comment: NewComment, index: Int)

    /**
     * 评论收起
     */
    fun onCommentCollapse(comment: NewComment)

    /**
     * 评论展开
     */
    fun onCommentExpandChanged(comment: NewComment, expanded: Boolean) {}

    /**
     * 头像点击
     */
    fun onAvatarClick(comment: NewComment)

    /**
     * 删除评论
     */
    fun onCommentDelete(comment: NewComment)

    /**
     * 举报
     */
    fun onCommentReport(comment: NewComment) {}


    /**
     * 评论点赞
     */
    fun onCommentLikeClick(comment: NewComment) {}

    /**
     * 评论详情
     */
    fun onCommentDetailOpen(comment: NewComment)

    /**
     * 二级评论加载完成
     */
    fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {}

    /**
     * 评论分享
     */
    fun onCommentShareClick(comment: NewComment, platform: String)

    /**
     * 查看更多回复
     */
    fun onReplyListShow(comment: NewComment, title: String, list: List<NewComment>)

    /**
     * 回复评论框弹出
     */
    fun onCommentReplyClick(comment: NewComment) {}

    /**
     * @ 圈人
     */
    fun onCommentMentionClick(comment: NewComment, account: String)

    /**
     * 评论中标签点击
     */
    fun onCommentTagClick(comment: NewComment, type: String) {}

    /**
     * 评论中链接点击
     */
    fun onCommentLinkClick(comment: NewComment, link: String)

    /**
     * 评论图片
     */
    fun imageClick(imageList: List<String>, index: Int, comment: NewComment? = null, isResponse: Boolean = false)

    /**
     * 打开作者信息
     */
    fun anchorInfoClick(comment: NewComment, needResponse: Boolean = true)

    /**
     * 话题点击
     */
    fun onTopicClick(topicId: String)

    /**
     * 股票点击
     */
    fun onStockClick(stock: VisionStock)

    /**
     * 直播回放点击
     */
    fun onLiveBannerClick(comment: NewComment, banner: NLiveBanner) {}

    /**
     * 直播回放显示
     */
    fun onLiveBannerShow(comment: NewComment, banner: NLiveBanner) {}

    /**
     * 刷新界面
     */
    fun onRefresh() {}

    /**
     * 关注评论作者
     */
    fun onFollowClick(comment: NewComment, position: Int) {}
}
