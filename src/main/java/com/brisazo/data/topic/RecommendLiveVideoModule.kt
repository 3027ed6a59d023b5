/*
 * Item module wrapping one RecommendLiveVideoItem; it passes the style argument on as layoutStyle
 * and reports whether it has content.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.main.LayoutStyle

/**
 * 作者视频推荐
 */
class RecommendLiveVideoModule(
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    style: LayoutStyle? = null,
    item: RecommendLiveVideoItem? = null,
) : AlmightyItemModule<RecommendLiveVideoItem>(id, cover, title, hasPromotion, promotionName, item, layoutStyle = style) {

    val isEmpty: Boolean get() {
        // A null item counts as empty; otherwise the item's own two-list check decides.
        return item?.isEmpty ?: true
    }
}
