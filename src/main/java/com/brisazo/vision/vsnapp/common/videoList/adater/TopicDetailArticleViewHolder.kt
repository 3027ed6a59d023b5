/*
 * Article holder for the topic detail page. The pinned badge shows only at adapter position 0 when
 * isTopicTop is true, and a null flag counts as false.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder

/**
 * 话题详情页
 * 1.第一个文章并且是置顶的展示置顶角标
 *
 */
class TopicDetailArticleViewHolder(containerView: View) : ArticleViewHolder(containerView) {
    /**
     * 是否显示置顶图标
     * 第一个文档并且isTopicTop==true
     */
    override fun isTopArticle(item: Article): Boolean {
        return adapterPosition == 0 && item.isTopicTop == true
    }

}
