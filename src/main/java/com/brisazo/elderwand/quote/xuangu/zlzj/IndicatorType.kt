/*
 * Indicator kinds, each carrying the display label text passed to it.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class IndicatorType(val label: String) {
    UP_DOWN("涨跌幅"),
    JGRD("机构热度"),
    FXSPF("分析师评分"),
    JLR("净流入"),
}
