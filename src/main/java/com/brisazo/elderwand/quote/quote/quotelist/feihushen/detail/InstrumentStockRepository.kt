/*
 * Fetches one page of an industry's instruments from MarketDataFetcher and turns each emitted list
 * into Stock objects stamped with the industry's exchange and market. requestStocks chains the
 * fetch into InstrumentToStocksMapper through flatMap, so the mapper runs once per emission and
 * its single-item Flowable becomes the result.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.getExchangeSymbol
import com.google.common.base.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.ArrayList

class InstrumentStockRepository {

    fun requestStocks(industry: Industry, page: Long, pageSize: Long): Flowable<List<Stock>> {
        return MarketDataFetcher.fetchIndustryInstruments(
            industry,
            page,
            pageSize
        ).flatMap(InstrumentToStocksMapper(industry))
    }

    /**
     * Converts the instruments returned by the server
     * into stocks of the given industry.
     */
    class InstrumentToStocksMapper(private val industry: Industry) :
        Function<Optional<List<Instrument>>, Publisher<out List<Stock>>> {

        override fun apply(t: Optional<List<Instrument>>): Publisher<out List<Stock>> {
            // An absent Optional becomes an empty list, which yields an empty stock list rather
            // than an error.
            val instruments = t.or(emptyList())
            val stocks = ArrayList<Stock>()

            var exchangeSymbols = ""
            for (instrument in instruments) {
                val stock = Stock()
                stock.exchange = industry.exchange
                stock.market = industry.market
                // symbol briefly holds codeMarket and is then replaced by the displayCode read
                // from the stock at that point.
                stock.symbol = instrument.codeMarket
                stock.symbol = stock.displayCode
                stock.exchange = industry.exchange
                exchangeSymbols += getExchangeSymbol(stock) + ","
                stocks.add(stock)
            }

            return Flowable.just(stocks)
        }
    }
}
