/*
 * Four inflow kinds, built with codes 1 to 4 in declaration order.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class InflowType(code: Int) {
    NET_INFLOWS(1),
    INC_INFLOWS(2),
    TOTAL_INFLOWS(3),
    INC_IN10_MINS(4)
}
