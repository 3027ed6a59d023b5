/*
 * Plain sort field constants, including NONE, with no data attached.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

enum class SortField { RXSJ, SYL, ZSZ, YSZZL, JLRZZL, ZLJZB, NONE }
