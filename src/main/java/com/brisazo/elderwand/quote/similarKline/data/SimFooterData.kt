/*
 * List item whose view type is SimilarKlineAdapter's footer type, with no data.
 */
package com.brisazo.elderwand.quote.similarKline.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brisazo.elderwand.quote.similarKline.SimilarKlineAdapter

class SimFooterData: MultiItemEntity {
    override fun getItemType(): Int {
        return SimilarKlineAdapter.footer()
    }
}
