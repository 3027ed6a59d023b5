/*
 * Article holder for the today-list page that always reports isStockTag as false, which hides the
 * stock card.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder

/**
 * 今日资讯页图文Holder，不展示【股票卡片】
 */
class TodayListArticleViewHolder(containerView: View) : ArticleViewHolder(containerView) {
    override fun isStockTag() = false
}
