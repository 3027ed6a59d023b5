/*
 * Maps each history column constant to the field name string it stands for, for example ZYK to
 * "returns".
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

enum class HistoryColumn(val fieldName: String) { ZYK("returns"), RXJ("inPrice"), CCJ("outPrice"), RXSJ("inDate") }
