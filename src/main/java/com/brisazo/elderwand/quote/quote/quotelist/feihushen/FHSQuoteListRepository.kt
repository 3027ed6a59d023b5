/*
 * Fetches one exchange's market home page over HTTP and turns it into the FHSQuoteListData that
 * the quote list page shows. requestMarketHome calls the quote API and passes each result through
 * ExchangeIndexFiller, which may swap in the local HK or US index list. loadQuoteList then
 * flatMaps that result through MarketHomeMapper. MarketHomeMapper fetches the instruments of every
 * industry in the market list and zips them with the index list. QuoteListDataCombiner copies both
 * into Stock and FhsIndexData objects, and the result reaches subscribers on the Android main
 * thread.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.data.enums.MarketType
import com.lorneza.data.result.FdResult
import com.lorneza.data.result.MarketHomeResult
import com.lorneza.httpprovider.HttpProvider
import com.lorneza.socketprovider.MarketDataFetcher
import com.google.common.base.Optional
import com.brisazo.elderwand.quote.MarketIndexes
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FhsIndexData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class FHSQuoteListRepository {

    /**
     * The index fix-up runs on each result before the flatMap, so MarketHomeMapper always sees the
     * final index list.
     */
    private fun requestMarketHome(token: String, exchangeType: String): Flowable<FdResult<MarketHomeResult>> {
        return HttpProvider.instance.quoteV2Api
            .getMarketHome(token, exchangeType)
            .map(ExchangeIndexFiller(exchangeType))
    }

    fun loadQuoteList(token: String, exchangeType: String): Flowable<FHSQuoteListData>? {
        Flowable
            .zip(
                Flowable.just(1),
                Flowable.just(1),
                BiFunction<Int, Int, Int> { t1, t2 ->
                    return@BiFunction 1
                }).subscribe()

        // observeOn affects only what comes after it, so the returned Flowable delivers
        // FHSQuoteListData on the main thread and the presenter can update views directly.
        return requestMarketHome(token, exchangeType)
            .flatMap(MarketHomeMapper)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Captures the exchange string at construction and compares it with MarketType.HK and
     * MarketType.US getExchange() values on every result.
     */
    private class ExchangeIndexFiller(private val exchange: String) :
        Function<FdResult<MarketHomeResult>, FdResult<MarketHomeResult>> {
        override fun apply(t: FdResult<MarketHomeResult>): FdResult<MarketHomeResult> {
            return fillIndexList(t)
        }

        /**
         * For HK and US the server's index list is replaced by the local one, also when the
         * server sent no list; other exchanges keep the server's list.
         */
        private fun fillIndexList(result: FdResult<MarketHomeResult>): FdResult<MarketHomeResult> {
            val exchangeIndexes: List<Industry>? =
                if (this.exchange == MarketType.HK.getExchange()) MarketIndexes.hkIndexIndustries
                else if (
                    this.exchange == MarketType.US.getExchange()) MarketIndexes.usIndexIndustries
                else null

            val newIndexList = result.data.indexList
            // Example: on HK with a server list of three indexes, exchangeIndexes is non-null and
            // replaces it; on another exchange with a null list, null is written back, so nothing
            // changes. result.data is changed in place and the same object is returned.
            if (newIndexList == null || exchangeIndexes != null) {
                result.data.indexList = exchangeIndexes ?: newIndexList
            }
            return result
        }
    }

    private object MarketHomeMapper : Function<FdResult<MarketHomeResult>, Publisher<out FHSQuoteListData>> {
        override fun apply(t: FdResult<MarketHomeResult>): Publisher<out FHSQuoteListData> {
            // Flowable.just emits only once, so this zip emits at most one FHSQuoteListData per
            // market home result. It pairs the first instrument map with the index list.
            return Flowable.zip(
                MarketDataFetcher.fetchAllIndustryInstruments(t.data.marketList, 0L, 9L),
                Flowable.just(t.data.indexList),
                QuoteListDataCombiner
            )
        }

        private object QuoteListDataCombiner :
            BiFunction<Optional<Map<Industry, List<Instrument>>>, List<Industry>, FHSQuoteListData> {
            override
            fun apply(t1: Optional<Map<Industry, List<Instrument>>>, t2: List<Industry>): FHSQuoteListData {
                return buildQuoteListData(t1, t2)
            }

            private fun buildQuoteListData(
                t1: Optional<Map<Industry, List<Instrument>>>,
                t2: List<Industry>
            ): FHSQuoteListData {
                // A linked map keeps industries in the iteration order of the instrument map, and
                // the fragment selects the first key as the initial industry.
                val stockListMap = linkedMapOf<Industry, List<Stock>>()

                // An absent Optional yields no keys, so stockListMap stays empty.
                for (industry: Industry in t1.or(linkedMapOf()).keys) {
                    if ("GEM".equals(industry.symbol)) {
                        continue
                    }

                    val stockList = arrayListOf<Stock>()
                    // An industry whose instrument list is null gets no entry in stockListMap,
                    // while an empty list still gets an entry with no stocks.
                    t1.orNull()?.get(industry)?.toMutableList()?.let { instruments ->
                        instruments.forEach {

                            val stock = Stock()
                            stock.name = ""
                            stock.symbol = it.codeMarket

                            // Exchange must be set before getDisPalycode, which reads both
                            // exchange and symbol. For example, codeMarket "1234" on an HK
                            // industry becomes "01234".
                            stock.market = industry.market
                            stock.exchange = industry.exchange
                            stock.symbol = getDisPalycode(stock)
                            stockList.add(stock)
                        }
                        stockListMap[industry] = stockList
                    }
                }

                // Index entries are copied one to one, in the order of t2.
                val indexList = arrayListOf<FhsIndexData>()
                t2.forEach {
                    val fhsIndexData = FhsIndexData()
                    fhsIndexData.code = it.symbol
                    fhsIndexData.name = it.name
                    fhsIndexData.market = it.market
                    fhsIndexData.exchange = it.exchange

                    indexList.add(fhsIndexData)
                }

                return FHSQuoteListData(indexList, stockListMap)
            }
        }
    }
}
