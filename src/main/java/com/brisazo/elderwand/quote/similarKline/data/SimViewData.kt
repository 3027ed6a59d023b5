/*
 * Chart row for SimilarKlineAdapter, holding one security's code, name, similarity ratio, matched
 * section and kline list. It reports the adapter's chart view type, so each instance draws as a
 * chart item.
 */
package com.brisazo.elderwand.quote.similarKline.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brisazo.elderwand.httpprovider.data.simk.SimKline
import com.brisazo.elderwand.httpprovider.data.simk.SimSection
import com.brisazo.elderwand.quote.similarKline.SimilarKlineAdapter

data class SimViewData(
    val title: String,
    val securityCode: String,
    val securityName: String,
    val simRatio: Float,
    val simSection: SimSection,
    val klines: List<SimKline>
) : MultiItemEntity {
    override fun getItemType(): Int {
        return SimilarKlineAdapter.chart()
    }
}
