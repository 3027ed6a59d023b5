/*
 * Pairs four finance fields, per-share figures and total share capital, with fixed integer codes.
 */
package com.brisazo.elderwand.quote.xuangu.gsz

enum class GSZFinanceField(val value: Int) {
    ACCUFUNDPS(1),          // 累计每股公积金
    EARNPS(2),              // 每股收益
    UNAPPRO_PROFITPS(3),    // 每股未分配利润
    TOTAL_SHARE(4)          // 总股本
}
