/*
 * Info-flow holder for the quote-detail page (PageType.QUOTE_DETAIL, empty page label) that
 * enables the stock tag only when the comment's topic title is non-blank.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

/**
 * 股票详情页信息流Holder
 *
 */
class StockPointViewHolder(
    containerView: View,
    listener: CommentActionListener
) :
    InfoFlowPointViewHolder(
        containerView,
        PageData(PageType.QUOTE_DETAIL, ""),
        listener
    ) {
    override fun supportsStockTag(): Boolean {
        return comment?.topic?.title.isNullOrBlank().not()
    }
}
