package com.brisazo.elderwand.quote.xuangu.jzjx

enum class SortType(val value: Int) {
    SLV(1);
}
