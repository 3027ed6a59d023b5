/*
 * Names two DuoKong indicators: main-force net inflow and its share.
 */
package com.brisazo.elderwand.quote.xuangu.duokong

enum class DuoKongIndicatorType {
    //主力净流入
    ZLJLR,
    //主力净流入占比
    ZLJLRZB
}
