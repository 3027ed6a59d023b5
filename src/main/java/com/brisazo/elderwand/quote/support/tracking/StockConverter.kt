/*
 * Turns each of the server's stock row types into a shared Stock object, memoizing by market plus
 * code so that rows naming the same security return the same instance. Each from* function builds
 * a key and looks it up in the file-private cache. Only on a miss does it call the row type's
 * conversion and store the result, and several then backfill a blank name from the row. Top-level
 * extensions and the StockConverter object are thin entry points over those functions. The file
 * ends with Context extensions that show fixed explanatory dialogs.
 */
package com.brisazo.elderwand.quote.support.tracking

import android.content.Context
import android.view.Gravity

import com.lorneza.data.Stock
import com.lorneza.data.SysAlarmData
import com.brisazo.elderwand.httpprovider.data.BigEventDetailsData
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData
import com.brisazo.elderwand.httpprovider.data.RelatePlate
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.brisazo.elderwand.httpprovider.data.xuangu.IOptionalStock
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.httpprovider.data.xuangu.JZJXStock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistoryData
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.httpprovider.data.xuangu.Topic
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.dialog.SingleButtonDialog
import com.brisazo.elderwand.quote.ktx.toStock
import com.brisazo.elderwand.quote.ktx.toStockFromBigEvent
import com.brisazo.elderwand.quote.ktx.toStockFromCdft
import com.brisazo.elderwand.quote.ktx.toStockFromChannel
import com.brisazo.elderwand.quote.ktx.toStockFromCmjz
import com.brisazo.elderwand.quote.ktx.toStockFromDuoKong
import com.brisazo.elderwand.quote.ktx.toStockFromGpAlarm
import com.brisazo.elderwand.quote.ktx.toStockFromGsz
import com.brisazo.elderwand.quote.ktx.toStockFromJzjx
import com.brisazo.elderwand.quote.ktx.toStockFromLhb
import com.brisazo.elderwand.quote.ktx.toStockFromLhbTopInfo
import com.brisazo.elderwand.quote.ktx.toStockFromOptional
import com.brisazo.elderwand.quote.ktx.toStockFromRelatePlate
import com.brisazo.elderwand.quote.ktx.toStockFromStrategy
import com.brisazo.elderwand.quote.ktx.toStockFromStrategyHistory
import com.brisazo.elderwand.quote.ktx.toStockFromSysAlarm
import com.brisazo.elderwand.quote.ktx.toStockFromTopic
import com.brisazo.elderwand.quote.ktx.toStockFromZlzj

import java.util.Locale

// 以市场+代码(小写)为键缓存已转换的股票
private val cache = mutableMapOf<String, Stock>()
/**
 * The key is exchangeID + instrumentID lowercased with the default locale, e.g. "SH" + "600000"
 * gives "sh600000". The cache is shared by all row types, so a GSZStock with market "sh" and code
 * "600000" later gets this same object. The name is filled only while the cached Stock's name is
 * null or blank, so the first non-blank name sticks and later rows with other names do not replace
 * it.
 */
fun fromSysAlarm(sysAlarmData: SysAlarmData): Stock {
    val key = sysAlarmData.exchangeID + sysAlarmData.instrumentID
    // apply stores the fresh Stock and yields it, so a miss both fills the cache and returns the
    // new object. A hit skips the conversion entirely, so fields that differ between rows are not
    // refreshed here.
    var stock = cache[key.lowercase(Locale.getDefault())] ?: sysAlarmData.toStockFromSysAlarm().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()) {
        stock.name = sysAlarmData.instrumentName
    }
    return stock
}

/**
 * Unlike fromSysAlarm, there is no name backfill: a cached Stock built from another row type is
 * returned as is.
 */
fun fromBigEvent(stock: BigEventDetailsData): Stock {
    val key = stock.market + stock.code
    val stockx = cache[key.lowercase(Locale.getDefault())] ?: stock.toStockFromBigEvent().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }

    return stockx
}


/**
 * Same as fromSysAlarm, with market + instrument as the key and instName as the backfill name.
 */
fun fromGpSysAlarm(sysAlarmData: GPSysAlarmData): Stock {
    val key = sysAlarmData.market + sysAlarmData.instrument
    var stock = cache[key.lowercase(Locale.getDefault())] ?: sysAlarmData.toStockFromGpAlarm().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()) {
        stock.name = sysAlarmData.instName
    }
    return stock
}

/**
 * Keyed on the sector's market and code, so a plate shares entries with any stock row whose fields
 * produce the same text.
 */
fun fromRelatePlate(stock: RelatePlate): Stock {
    val key = stock.sectorMarket + stock.sectorCode
    val stockx = cache[key.lowercase(Locale.getDefault())] ?: stock.toStockFromRelatePlate().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }

    return stockx
}


/**
 * Like fromBigEvent, returns the entry without backfilling a name, as do fromDuoKong,
 * fromOptional, fromJzjx, fromStrategyHistory, fromStrategy and fromZlzj.
 */
fun fromCdft(cdftStock: CDFTStock): Stock {
    val key = cdftStock.market+cdftStock.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: cdftStock.toStockFromCdft().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    return stock
}

fun fromCmjz(cmjzStock: CMJZStock): Stock {
    val key = cmjzStock.market+cmjzStock.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: cmjzStock.toStockFromCmjz().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()){
        stock.name = cmjzStock.name
    }
    return stock
}

/**
 * The sc field is used as the key as is, without lowercasing, so it hits only entries stored under
 * exactly the same text; e.g. "SH600000" would not find "sh600000".
 */
fun fromDuoKong(duoKongStock: DuoKongStock): Stock {
    val key = duoKongStock.sc
    var stock = cache[key] ?: duoKongStock.toStockFromDuoKong().apply {
        cache[key] = this
    }
    return stock
}

fun fromGsz(gszStock: GSZStock): Stock {
    val key = gszStock.market+gszStock.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: gszStock.toStockFromGsz().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()){
        stock.name = gszStock.name
    }
    return stock
}

/**
 * Market and code come through the IOptionalStock interface, so every implementing type shares
 * these entries.
 */
fun fromOptional(stock: IOptionalStock): Stock {
    val key = stock.getMarket() + stock.getCode()
    var stockx = cache[key.lowercase(Locale.getDefault())] ?: stock.toStockFromOptional().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    return stockx
}

/**
 * getMarketCode() is the key without lowercasing, and the conversion is the imported toStock for
 * this type rather than a toStockFrom* function.
 */
fun fromJiGou(jgStock: JIGouStock): Stock {
    val key = jgStock.getMarketCode()
    var stock = cache[key] ?: jgStock.toStock().apply {
        cache[key] = this
    }
    if (stock.name.isNullOrBlank()){
        stock.name = jgStock.stockname
    }
    return stock
}

fun fromJzjx(jzjxStock: JZJXStock): Stock {
    val key = jzjxStock.market+jzjxStock.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: jzjxStock.toStockFromJzjx().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    return stock
}


/**
 * Keyed on exchangeID + instrumentID with instName backfill, the same fields fromLhbTopInfo reads.
 * An LHB row and a top-info entry therefore resolve to one Stock when those fields match.
 */
fun fromLhb(lhbStock: LHBStock): Stock {
    val key = lhbStock.exchangeID+lhbStock.instrumentID
    var stock = cache[key.lowercase(Locale.getDefault())] ?: lhbStock.toStockFromLhb().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()){
        stock.name = lhbStock.instName
    }
    return stock
}

fun fromStrategyHistory(stock: StrategyHistoryData): Stock {
    val key = stock.market + stock.code
    val stockx = cache[key.lowercase(Locale.getDefault())] ?: stock.toStockFromStrategyHistory().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }

    return stockx
}

fun fromStrategy(stock: StrategyStock): Stock {
    val key = stock.market + stock.code
    val stockx = cache[key.lowercase(Locale.getDefault())] ?: stock.toStockFromStrategy().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }

    return stockx
}

fun fromTopic(topicStock: Topic.TopicStock): Stock {
    val key = topicStock.market + topicStock.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: topicStock.toStockFromTopic().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()) {
        stock.name = topicStock.name
    }
    return stock
}

/**
 * Same as fromTopic: a market + code key with name backfill from the row.
 */
fun fromXuanGuChannel(stockChannelDTOS: XuanGuHomeData.StockChannelDTOS): Stock {
    val key = stockChannelDTOS.market + stockChannelDTOS.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: stockChannelDTOS.toStockFromChannel().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()) {
        stock.name = stockChannelDTOS.name
    }
    return stock
}

fun fromZlzj(zlzjStock: ZLZJStock): Stock {
    val key = zlzjStock.market+zlzjStock.code
    var stock = cache[key.lowercase(Locale.getDefault())] ?: zlzjStock.toStockFromZlzj().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    return stock
}


fun fromLhbTopInfo(topInfo: LHBSales.TopInfo): Stock {
    val key = topInfo.exchangeID + topInfo.instrumentID
    var stock = cache[key.lowercase(Locale.getDefault())] ?: topInfo.toStockFromLhbTopInfo().apply {
        cache[key.lowercase(Locale.getDefault())] = this
    }
    if (stock.name.isNullOrBlank()) {
        stock.name = topInfo.instName
    }
    return stock
}

// The extension form the list screens call: `row.toStock()` goes through the same cache.
fun SysAlarmData.toStock(): Stock = fromSysAlarm(this)
/**
 * JIGouStock has no wrapper in this list; its rows convert through StockConverter.toStock or
 * convert, both of which call fromJiGou.
 */
fun GPSysAlarmData.toStock(): Stock = fromGpSysAlarm(this)
fun BigEventDetailsData.toStock(): Stock = fromBigEvent(this)
fun RelatePlate.toStock(): Stock = fromRelatePlate(this)
fun CDFTStock.toStock(): Stock = fromCdft(this)
fun CMJZStock.toStock(): Stock = fromCmjz(this)
fun DuoKongStock.toStock(): Stock = fromDuoKong(this)
fun GSZStock.toStock(): Stock = fromGsz(this)
fun IOptionalStock.toStock(): Stock = fromOptional(this)
fun JZJXStock.toStock(): Stock = fromJzjx(this)
fun LHBStock.toStock(): Stock = fromLhb(this)
fun LHBSales.TopInfo.toStock(): Stock = fromLhbTopInfo(this)
fun StrategyHistoryData.toStock(): Stock = fromStrategyHistory(this)
fun StrategyStock.toStock(): Stock = fromStrategy(this)
fun Topic.TopicStock.toStock(): Stock = fromTopic(this)
fun XuanGuHomeData.StockChannelDTOS.toStock(): Stock = fromXuanGuChannel(this)
fun ZLZJStock.toStock(): Stock = fromZlzj(this)

/**
 * The converter under the object name the screens call it by: toStock / convert take any of the
 * server's row types, the from* names say the row type; all go through the cache above.
 */
object StockConverter {
    // Overloads are picked by the argument's compile-time type, and @JvmStatic exposes them as
    // static methods to Java callers. Every from* function in this file has a toStock overload
    // here.
    @JvmStatic fun toStock(data: SysAlarmData): Stock = fromSysAlarm(data)
    @JvmStatic fun toStock(data: GPSysAlarmData): Stock = fromGpSysAlarm(data)
    @JvmStatic fun toStock(data: BigEventDetailsData): Stock = fromBigEvent(data)
    @JvmStatic fun toStock(data: RelatePlate): Stock = fromRelatePlate(data)
    @JvmStatic fun toStock(data: CDFTStock): Stock = fromCdft(data)
    @JvmStatic fun toStock(data: CMJZStock): Stock = fromCmjz(data)
    @JvmStatic fun toStock(data: DuoKongStock): Stock = fromDuoKong(data)
    @JvmStatic fun toStock(data: GSZStock): Stock = fromGsz(data)
    @JvmStatic fun toStock(data: IOptionalStock): Stock = fromOptional(data)
    @JvmStatic fun toStock(data: JIGouStock): Stock = fromJiGou(data)
    @JvmStatic fun toStock(data: JZJXStock): Stock = fromJzjx(data)
    @JvmStatic fun toStock(data: LHBStock): Stock = fromLhb(data)
    @JvmStatic fun toStock(data: LHBSales.TopInfo): Stock = fromLhbTopInfo(data)
    @JvmStatic fun toStock(data: StrategyHistoryData): Stock = fromStrategyHistory(data)
    @JvmStatic fun toStock(data: StrategyStock): Stock = fromStrategy(data)
    @JvmStatic fun toStock(data: Topic.TopicStock): Stock = fromTopic(data)
    @JvmStatic fun toStock(data: XuanGuHomeData.StockChannelDTOS): Stock = fromXuanGuChannel(data)
    @JvmStatic fun toStock(data: ZLZJStock): Stock = fromZlzj(data)

    // convert covers ten of the row types. GPSysAlarmData, BigEventDetailsData, RelatePlate,
    // CMJZStock, GSZStock, JZJXStock, LHBSales.TopInfo and StrategyHistoryData are reachable here
    // only through toStock.
    @JvmStatic fun convert(data: SysAlarmData): Stock = fromSysAlarm(data)
    @JvmStatic fun convert(data: CDFTStock): Stock = fromCdft(data)
    @JvmStatic fun convert(data: DuoKongStock): Stock = fromDuoKong(data)
    @JvmStatic fun convert(data: IOptionalStock): Stock = fromOptional(data)
    @JvmStatic fun convert(data: JIGouStock): Stock = fromJiGou(data)
    @JvmStatic fun convert(data: LHBStock): Stock = fromLhb(data)
    @JvmStatic fun convert(data: StrategyStock): Stock = fromStrategy(data)
    @JvmStatic fun convert(data: Topic.TopicStock): Stock = fromTopic(data)
    @JvmStatic fun convert(data: XuanGuHomeData.StockChannelDTOS): Stock = fromXuanGuChannel(data)
    @JvmStatic fun convert(data: ZLZJStock): Stock = fromZlzj(data)

    // Named aliases map onto the same functions; e.g. fromZlzjStock, fromZLZJStock, fromPlateStock
    // and toStockFromZlzj all call fromZlzj, and fromDzjyStock takes an IOptionalStock.
    @JvmStatic fun fromChannel(data: XuanGuHomeData.StockChannelDTOS): Stock = fromXuanGuChannel(data)
    @JvmStatic fun fromChannelStock(data: XuanGuHomeData.StockChannelDTOS): Stock = fromXuanGuChannel(data)
    @JvmStatic fun fromTopicStock(data: Topic.TopicStock): Stock = fromTopic(data)
    @JvmStatic fun fromStrategyStock(data: StrategyStock): Stock = fromStrategy(data)
    @JvmStatic fun fromLhbStock(data: LHBStock): Stock = fromLhb(data)
    @JvmStatic fun fromCdftStock(data: CDFTStock): Stock = fromCdft(data)
    @JvmStatic fun fromZlzjStock(data: ZLZJStock): Stock = fromZlzj(data)
    @JvmStatic fun fromZLZJStock(data: ZLZJStock): Stock = fromZlzj(data)
    @JvmStatic fun fromPlateStock(data: ZLZJStock): Stock = fromZlzj(data)
    @JvmStatic fun fromDzjyStock(data: IOptionalStock): Stock = fromOptional(data)
    // These share names with the imported ktx extensions, but as members that take the row as a
    // parameter they delegate to the cached from* functions rather than converting directly.
    @JvmStatic fun toStockFromOptional(data: IOptionalStock): Stock = fromOptional(data)
    @JvmStatic fun toStockFromZlzj(data: ZLZJStock): Stock = fromZlzj(data)
}

/**
 * Shows a one-button explanation. It sets the title, the right-button text and color, passes null
 * as the left text, loads the content from a string resource and applies START gravity.
 * showBkTagsDesc differs only in title and content.
 */
fun Context.showStockTagsDesc() {
    val dialog = SingleButtonDialog(this)
    dialog.setTitleText("个股标签说明")
    dialog.setRightText("我知道了")
    dialog.setRightTextColor(R.color.xuangu_risk_hint)
    dialog.setLeftText(null)
    dialog.setGravity(Gravity.START)
    dialog.setContent(resources.getString(R.string.stock_tags_desc))
    dialog.show()
}

fun Context.showBkTagsDesc() {
    val dialog = SingleButtonDialog(this)
    dialog.setTitleText("板块标签说明")
    dialog.setRightText("我知道了")
    dialog.setRightTextColor(R.color.xuangu_risk_hint)
    dialog.setLeftText(null)
    dialog.setGravity(Gravity.START)
    dialog.setContent(resources.getString(R.string.bk_tags_desc))
    dialog.show()
}

/**
 * Sets no title and no gravity, unlike the two tag dialogs, and uses shorter button text.
 */
fun Context.showZlzjInstitutionTip() {
    val dialog = SingleButtonDialog(this)
    dialog.setRightText("知道了")
    dialog.setRightTextColor(R.color.xuangu_risk_hint)
    dialog.setLeftText(null)

    dialog.setContent(resources.getString(R.string.zlzj_institution_desc))
    dialog.show()
}

/**
 * Same form as the tag dialogs but without the setGravity call.
 */
fun Context.showCmjzTip() {
    val dialog = SingleButtonDialog(this)
    dialog.setTitleText("提示")
    dialog.setRightText("我知道了")
    dialog.setRightTextColor(R.color.xuangu_risk_hint)
    dialog.setLeftText(null)
    dialog.setContent(resources.getString(R.string.xuangu_cmjz_jzd))
    dialog.show()
}

/**
 * A risk tip in the same form as showCmjzTip, with its own title and content resource.
 */
fun Context.showFengxianTip() {

    val dialog = SingleButtonDialog(this)
    dialog.setTitleText("风险提示")
    dialog.setRightText("我知道了")
    dialog.setRightTextColor(R.color.xuangu_risk_hint)
    dialog.setLeftText(null)

    dialog.setContent(resources.getString(R.string.xuangu_fengxian_tishi))
    dialog.show()
}
