/*
 * Pairs a trade day with the hot plate entries listed under it.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate

data class HotPlateData(val tradeDay:String, val data:List<LHBHotPlate.Data>)
