/*
 * The two plate categories. The presenter maps them to request numbers 1 and 2.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

enum class PlateType(val value:String) {
    GN("gn"),
    HY("hy")
}
