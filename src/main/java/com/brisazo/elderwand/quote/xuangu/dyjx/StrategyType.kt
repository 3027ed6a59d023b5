/*
 * Each strategy type carries a code string equal to its own name.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

enum class StrategyType(val code: String) { DYJX("DYJX"), ZLZZ("ZLZZ") }
