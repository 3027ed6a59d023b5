/*
 * Holds eight fixed Stock descriptors, all with market "SGE", each built once on first use of the
 * object, and maps a symbol string back to its shared instance.
 */
package com.brisazo.elderwand.quote

import com.lorneza.data.Stock

object GoldContracts {

  val auTd: Stock = Stock().apply {
    name = "黄金延期"
    market = "SGE"
    symbol = "Au(T+D)"
  }

  val miniAuTd: Stock = Stock().apply {
    name = "迷你黄金延期"
    market = "SGE"
    symbol = "mAu(T+D)"
  }

  val agTd: Stock = Stock().apply {
    name = "白银延期"
    market = "SGE"
    symbol = "Ag(T+D)"
  }

  val nyAuTn06: Stock = Stock().apply {
    name = "沪纽金 06"
    market = "SGE"
    symbol = "NYAuTN06"
  }

  val nyAuTn12: Stock = Stock().apply {
    name = "沪纽金 12"
    market = "SGE"
    symbol = "NYAuTN12"
  }

  val au9999: Stock = Stock().apply {
    name = "黄金 9999"
    market = "SGE"
    symbol = "Au99.99"
  }

  val au9995: Stock = Stock().apply {
    name = "黄金 9995"
    market = "SGE"
    symbol = "Au99.95"
  }

  val au100g: Stock = Stock().apply {
    name = "100g 金条"
    market = "SGE"
    symbol = "Au100g"
  }

  /**
   * Matching is exact and case-sensitive on the symbols set above, so a lowercase or padded code
   * returns null. Every hit returns the same shared Stock, so a caller that changes its fields
   * changes it for all callers. A new contract needs both a val and a branch here.
   */
  fun findByCode(code: String): Stock? {
    return when (code) {
      "Au(T+D)" -> auTd
      "mAu(T+D)" -> miniAuTd
      "Ag(T+D)" -> agTd
      "NYAuTN06" -> nyAuTn06
      "NYAuTN12" -> nyAuTn12
      "Au99.99" -> au9999
      "Au99.95" -> au9995
      "Au100g" -> au100g
      else -> null
    }
  }
}
