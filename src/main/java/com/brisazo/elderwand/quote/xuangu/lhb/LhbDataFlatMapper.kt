/*
 * Turns a trade day into one combined Result by zipping the header and hot-plate requests. Zip
 * waits for both responses and pairs them one to one.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.joda.time.LocalDateTime
import org.reactivestreams.Publisher

internal object LhbDataFlatMapper: Function<LocalDateTime, Publisher<out Result<List<Any>>>> {
    override fun apply(it: LocalDateTime): Publisher<out Result<List<Any>>> {
        // Neither request uses the trade day; it only travels into the result list.
        return Flowable.zip(ServiceProvider.getStockService()
            .getHeaderDto(XuanGuHomeType.LHB.value),
            ServiceProvider.getStockService().draganPlates,
            BiFunction<Result<HeaderDto>, Result<LHBHotPlate>, Result<List<Any>>> { t1, t2 ->
                Result<List<Any>>().apply {
                    // Succeeds only when both succeed. Otherwise the first failing result's code
                    // and message are copied, and the header wins when both fail.
                    if (t1.isSuccess && t2.isSuccess) {
                        code = 0
                        // Order: trade day, header, hot plates
                        data = listOf(it, t1.data, t2.data)
                    } else if (!t1.isSuccess) {
                        code = t1.code
                        message = t1.message
                    } else {
                        code = t2.code
                        message = t2.message
                    }
                }
            })
    }

}
