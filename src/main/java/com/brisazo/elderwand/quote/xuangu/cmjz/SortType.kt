/*
 * Sort columns for the stock list, each paired with a field name.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

enum class SortType(fieldName: String) {
    JZD("Jizhongdu"),
    GDS("gdzhs"),
    RJCG("Rjcg"),
    PLCS("Pilucishu")
}
