/*
 * Holds one list of channel stocks with an integer type that tells the two list rows apart.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData

class NorthFundTabData(
    val type: Int,
    val stocks: List<XuanGuHomeData.StockChannelDTOS>,
)
