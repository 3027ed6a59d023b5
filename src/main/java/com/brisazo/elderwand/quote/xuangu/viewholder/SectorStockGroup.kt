/*
 * Pairs a sector type with the stocks whose flows one chart row shows.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock

class SectorStockGroup(val type: SectorType, val stocks:List<ZLZJStock>)
