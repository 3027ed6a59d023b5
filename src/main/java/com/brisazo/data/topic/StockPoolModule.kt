/*
 * Stock pool item module with a uid and ad and visibility checks taken from the item.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule

/**
 * 力荐组合Model
 */
class StockPoolModule(
    var uid: String?,
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    item: StockPoolItem? = null,
) : AlmightyItemModule<StockPoolItem>(id, cover, title, hasPromotion, promotionName, item) {

    /**
     * 是否显示广告
     */
    fun isAdMode(): Boolean {
        // Only an explicit true permission turns ad mode off; a null item or null permission
        // counts as ad mode.
        return item?.hasPermission?.not() ?: true
    }

    /**
     * Either a non-blank title or any entries is enough.
     */
    fun isShow(): Boolean = !title.isNullOrBlank() || !item?.list.isNullOrEmpty()
}
