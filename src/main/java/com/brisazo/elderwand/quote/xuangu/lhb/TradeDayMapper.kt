/*
 * Converts server epoch milliseconds into that local day's last millisecond, 23:59:59.999.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.Result
import io.reactivex.functions.Function
import org.joda.time.LocalDateTime

internal object TradeDayMapper :
    Function<Result<Long>, LocalDateTime> {
    override fun apply(it: Result<Long>): LocalDateTime =
        LocalDateTime(it.data).withTime(23, 59, 59, 999)
}
