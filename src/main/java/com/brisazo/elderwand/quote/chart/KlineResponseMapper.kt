package com.brisazo.elderwand.quote.chart

import com.lorneza.app.stock.protobuf.quote.Service
import com.lorneza.socketprovider.LogUtil
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.belromex.stock.chart.model.FQType
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.functions.Function
import org.joda.time.DateTime
import java.util.ArrayList

/**
 * Converts a kline response into QuoteData bars in the order received, with preClose taken from
 * the previous bar's close.
 */
object KlineResponseMapper : Function<Service.ResponseKline, ArrayList<QuoteData>> {
    override fun apply(responseKline: Service.ResponseKline): ArrayList<QuoteData> {
        val quoteList = arrayListOf<QuoteData>()
        if (responseKline.getKlineDataCount() > 0) {
            var pv: QuoteData? = null
            responseKline.getKlineDataList().forEach { klineData ->
                val klineEntity = QuoteData()
                klineEntity.high = klineData.high.toFloat()
                klineEntity.open = klineData.open.toFloat()
                klineEntity.low = klineData.low.toFloat()
                klineEntity.close = klineData.close.toFloat()
                klineEntity.volume = klineData.volume.toDouble()
                klineEntity.fqType = FQType.BFQ.value
                // The response time is in seconds and DateTime expects milliseconds.
                klineEntity.tradeDate = DateTime(klineData.time * 1000)
                // The first bar has no previous bar, so its preClose keeps the QuoteData default.
                if (pv != null) {
                    klineEntity.preClose = pv?.close ?: 0f
                }
                pv = klineEntity
                quoteList.add(klineEntity)
            }
        }

        val quoteListWrap = quoteList
        // The log message, including the JSON dump of the whole list, is built only inside the
        // debug-only block.
        if (LogUtil.isDebug()) {
            LogUtil.debug("StrategyKline", "===fetchData, size: ${quoteListWrap.size}, data: ${NBSGsonInstrumentation.toJson(Gson(), quoteListWrap)}")
        }

        return quoteList
    }
}
