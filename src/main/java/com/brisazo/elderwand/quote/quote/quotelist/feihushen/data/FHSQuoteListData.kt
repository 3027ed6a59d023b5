/*
 * Holds index data plus stocks grouped by industry, and flattens those groups into one new list on
 * request.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.data

import com.lorneza.data.Industry
import com.lorneza.data.Stock

class FHSQuoteListData (var indexList: List<FhsIndexData>, var stockListMap: Map<Industry, List<Stock>>){

    //按行业顺序合并所有股票
    fun getStockList(): MutableList<Stock> {
        val stockList = ArrayList<Stock>()
        // The result follows the map's key iteration order, with each industry's stocks kept in
        // their list order.
        stockListMap.keys.forEach {
             stockListMap[it]?.forEach {
                 stockList.add(it)
             }
        }
        return stockList
    }
}
