/*
 * Supplies fixed lists of market indexes and classifies market codes. The Hong Kong and US lists
 * are parsed from inline JSON with Gson on every property read. The TypeToken subclasses at the
 * end keep the List<Industry> element type for that parse. The A-share list is built as nine fresh
 * Stock objects on every read. Because each getter builds new objects, callers get independent
 * copies and no state is shared between calls.
 */
package com.brisazo.elderwand.quote

import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
object MarketIndexes {
  val hkIndexIndustries: List<Industry>
    get() {
      val json = """[{ "market": "HKIDX", "symbol": ".HSI", "name": "恒生指数", "upDown": "1", "exchange": "HKEX", "is_stock_index": "1" }, { "market": "HKIDX", "symbol": ".HSCE", "name": "国企指数", "upDown": "1", "exchange": "HKEX", "is_stock_index": "1" }, { "market": "HKIDX", "symbol": ".HSCC", "name": "红筹指数", "upDown": "1", "exchange": "HKEX", "is_stock_index": "1" }]"""
      val gson = Gson()
      // The token is needed because generic type arguments are erased at runtime, and a plain List
      // class would give Gson no element type to build Industry objects from.
      return NBSGsonInstrumentation.fromJson(gson, json, HkIndustryListToken().type)
    }

  val aShareIndexStocks: List<Stock>
    get() {
      val shangZheng = Stock()
      shangZheng.market = "SH"
      shangZheng.symbol = "000001"
      shangZheng.name = "上证指数"
      val shenZheng = Stock()
      shenZheng.market = "SZ"
      shenZheng.symbol = "399001"
      shenZheng.name = "深证成指"
      val chuangYe = Stock()
      chuangYe.market = "SZ"
      chuangYe.symbol = "399006"
      chuangYe.name = "创业板指"
      val keChuang = Stock()
      keChuang.market = "SH"
      keChuang.symbol = "000688"
      keChuang.name = "科创50"
      val huShenBold = Stock()
      huShenBold.market = "SH"
      huShenBold.symbol = "000300"
      huShenBold.name = "沪深300"
      val huShen50 = Stock()
      huShen50.market = "SH"
      huShen50.symbol = "000016"
      huShen50.name = "上证50"
      val zhongZheng500 = Stock()
      zhongZheng500.market = "SH"
      zhongZheng500.symbol = "000905"
      zhongZheng500.name = "中证500"
      val shenZheng100 = Stock()
      shenZheng100.market = "SZ"
      shenZheng100.symbol = "399330"
      shenZheng100.name = "深证100"
      val guoZheng2000 = Stock()
      guoZheng2000.market = "SZ"
      guoZheng2000.symbol = "399303"
      guoZheng2000.name = "国证2000"
      // Callers receive the entries in this order.
      return listOf(
        shangZheng,
        shenZheng,
        chuangYe,
        keChuang,
        huShenBold,
        huShen50,
        zhongZheng500,
        shenZheng100,
        guoZheng2000
      )
    }

  /**
   * HKIDX and HKINDEX must match exactly, but HK matches in any case. So "hkidx" returns false
   * while "hk" returns true.
   */
  fun isHkMarket(market: String): Boolean {
    return "HKIDX" == market || "HKINDEX" == market || "HK".equals(market, ignoreCase = true)
  }

  /**
   * Only these two codes count, in any case, so "sh" and "Sz" return true. Any other value,
   * including an empty string, returns false.
   */
  fun isAShareMarket(market: String): Boolean {
    return "SH".equals(market, ignoreCase = true) || "SZ".equals(market, ignoreCase = true)
  }

  /**
   * Same rule as isHkMarket: "usidx" returns false while "us" returns true.
   */
  fun isUsMarket(market: String): Boolean {
    return "USIDX" == market || "USINDEX" == market || "US".equals(market, ignoreCase = true)
  }

  val usIndexIndustries: List<Industry>
    get() {
      val json = """[{ "market": "USIDX", "symbol": ".DJI", "name": "道琼斯", "upDown": "1", "exchange": "US" }, { "market": "USIDX", "symbol": ".IXIC", "name": "纳斯达克", "upDown": "1", "exchange": "US" }, { "market": "USIDX", "symbol": ".INX", "name": "标普500", "upDown": "1", "exchange": "US" }]"""
      val gson = Gson()
      return NBSGsonInstrumentation.fromJson(gson, json, UsIndustryListToken().type)
    }

  internal class HkIndustryListToken : TypeToken<List<Industry>>()
  internal class UsIndustryListToken : TypeToken<List<Industry>>()
}
