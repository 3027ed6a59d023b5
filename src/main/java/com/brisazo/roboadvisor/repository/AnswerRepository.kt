/*
 * Fetches answers to user questions and enriches them before they are delivered on the main
 * thread. askQuestion posts the message and passes failed results through unchanged. Depending on
 * the answer type, it either attaches daily K-line quotes from loadKline or computes up/down
 * values on the industry and market series. loadKline serves from an in-memory cache when it can.
 * Otherwise it requests daily bars on the io scheduler, converts them to QuoteData with each bar
 * linked to the previous close, and caches the last 60.
 */
package com.brisazo.roboadvisor.repository

import com.lorneza.httpprovider.HttpProvider
import com.brisazo.roboadvisor.api.ApiProvider
import com.brisazo.roboadvisor.util.ChartDataHelper
import com.brisazo.roboadvisor.data.AnswerData
import com.brisazo.roboadvisor.data.Result
import com.belromex.stock.chart.model.FQType
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import java.util.Collections
import java.util.concurrent.TimeUnit

class AnswerRepository {

    /**
     * The cache belongs to this repository instance and has no eviction. It is synchronized
     * because it is written inside map on an io thread.
     */
    private val klineCache = Collections.synchronizedMap(mutableMapOf<String, List<QuoteData>>())

    private fun loadKline(market: String, code: String): Flowable<List<QuoteData>> {
        // For example, market "SH" and code "600000" give the key "sh600000".
        val key = (market + code).toLowerCase()
        val list = klineCache[key]
        // A cached empty list counts as a miss, so an empty fetch is tried again on the next call.
        if (!list.isNullOrEmpty()) {
            return Flowable.just(list)
        }

        // The end time is the current time in seconds plus one day (86400 s), so 1,000,000 becomes
        // 1,086,400. The start passed is 0.
        val end = System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(1)
        return HttpProvider.instance
                .historyApi
                .getKline("KLINEB", market,
                        code,
                        LineType.getHttpPeriod(LineType.k1d),
                        0, end, "-61")
                .subscribeOn(Schedulers.io())
                .map {
                    val list = mutableListOf<QuoteData>()
                    if (it.klineDataCount > 0) {
                        var lastData: QuoteData? = null
                        for (klineData in it.klineDataList) {
                            val quoteData = QuoteData()
                            quoteData.high = klineData.high.toFloat()
                            quoteData.open = klineData.open.toFloat()
                            quoteData.low = klineData.low.toFloat()
                            quoteData.close = klineData.close.toFloat()
                            quoteData.volume = klineData.volume.toDouble()
                            quoteData.fqType = FQType.BFQ.value
                            // The server time is in seconds, while DateTime expects milliseconds.
                            quoteData.tradeDate = DateTime(klineData.time * 1000)
                            // The first bar gets no preClose. Each later bar takes the close of
                            // the bar before it.
                            lastData?.let {
                                quoteData.preClose = it.close
                            }
                            lastData = quoteData
                            list.add(quoteData)
                        }
                    }
                    // 只要最近60天的数据
                    val result = list.takeLast(60)
                    // Two concurrent misses for the same key both fetch, and the later write wins.
                    klineCache[key] = result
                    result
                }
    }

    fun askQuestion(message: String): Flowable<Result<AnswerData>> {
        return ApiProvider.instance
                .api
                .chatAnswer(mapOf("message" to message))
                .flatMap {
                    // Unsuccessful results skip all enrichment and are emitted exactly as
                    // received.
                    if (!it.isSuccess) {
                        return@flatMap Flowable.just(it)
                    }

                    when (it.data?.type) {
                        AnswerData.TYPE_KLINE_JSM -> {
                            val market = it.data!!.chatTechSpecial?.market
                            val code = it.data!!.chatTechSpecial?.code
                            // If chatTechSpecial, its market or its code is missing, the answer is
                            // emitted without K-line data.
                            if (it.data!!.chatTechSpecial == null || market.isNullOrBlank() || code.isNullOrBlank()) {
                                Flowable.just(it)
                            } else {
                                // Sets klineData on the same answer object, then emits it. A
                                // failed K-line load fails the whole stream, which leads to the
                                // observer's onError.
                                loadKline(market, code)
                                        .map { quoteDatas ->
                                            it.data!!.chatTechSpecial.klineData = quoteDatas
                                            it
                                        }
                            }
                        }

                        AnswerData.TYPE_INDUSTRY_ANALYSIS -> {
                            // Skipped when any link in the chain is null. Each list is passed to
                            // computeUpDown and then assigned back to tend.
                            it.data?.chatInduAnalystSpecial?.industryTend?.let { tend ->
                                val industryDataList = tend.industryDataList
                                ChartDataHelper.computeUpDown(industryDataList)
                                tend.industryDataList = industryDataList

                                val marketDataList = tend.marketDataList
                                ChartDataHelper.computeUpDown(marketDataList)
                                tend.marketDataList = marketDataList
                            }
                            Flowable.just(it)
                        }

                        else -> {
                            Flowable.just(it)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
