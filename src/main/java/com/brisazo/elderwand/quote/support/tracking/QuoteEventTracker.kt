/*
 * Sends the quote module's analytics events through AnalyticsTracker. Each method pairs a page
 * title and an event name, fixed or passed in, with a small map of string properties. Only
 * reportStockView goes through trackPageView, while the rest call track. Nullable inputs are sent
 * as empty strings, so no map ever holds null. The object keeps no state, so the calls can be made
 * in any order.
 */
package com.brisazo.elderwand.quote.support.tracking

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import java.util.Locale

/**
 * 行情模块统一埋点入口。
 */
object QuoteEventTracker {

    /** 行情详情页曝光。 */
    fun reportStockView(market: String, code: String) {
        // This is a page view, so it carries a page name and properties but no event name, unlike
        // the track calls below.
        AnalyticsTracker.trackPageView(
            "行情详情页",
            mapOf(
                "market" to market,
                "stockcode" to code
            )
        )
    }

    /** 行情详情页 - 点击进入研报。 */
    fun reportResearchClick(marketCode: String, reportId: String) {
        AnalyticsTracker.track(
            "行情详情页",
            "点击进入研报",
            hashMapOf(
                "stock" to marketCode,
                "reporttid" to reportId
            )
        )
    }

    /** 行情详情页 - 点击切换 tab。 */
    fun reportTabSwitch(tabName: String) {
        AnalyticsTracker.track(
            "行情详情页",
            "点击切换tab",
            hashMapOf("switchresult" to tabName)
        )
    }

    /** 通用帮助埋点。 */
    fun reportHelpClick(pageTitle: String) {
        // Only the page title varies here, and the event is sent with an empty property map.
        AnalyticsTracker.track(pageTitle, "点击帮助", hashMapOf())
    }

    /** 通用诊股埋点。 */
    fun reportDiagnoseClick(market: String, code: String) {
        AnalyticsTracker.track(
            "行情详情页",
            "诊股",
            hashMapOf(
                "market" to market,
                "stockcode" to code
            )
        )
    }

    /** 行情详情页 tab 切换。 */
    fun reportStockTabSwitch(position: Int, tabName: CharSequence, stock: Stock) {
        // The stocktype label depends only on isPlate(): a plate is sent as "板块" and any other
        // stock as "个股".
        val stockType = if (stock.isPlate()) "板块" else "个股"
        // The market is upper-cased with the device's default locale, so a market of "sh" is sent
        // as "SH".
        val marketUpper = stock.getMarket().uppercase(Locale.getDefault())
        // It shares its event name with reportTabSwitch but adds the stock code, market and type,
        // and the CharSequence tab name is converted to a String for the map.
        AnalyticsTracker.track(
            "行情详情页",
            "点击切换tab",
            hashMapOf(
                "stockcode" to stock.getCode(),
                "market" to marketUpper,
                "stocktype" to stockType,
                "switchresult" to tabName.toString()
            )
        )
    }

    /** 一级 tab 切换。 */
    fun reportFirstLevelTabClick(pageTitle: String, value: String?) {
        // A null value is sent as an empty switchresult rather than leaving the key out.
        AnalyticsTracker.track(
            pageTitle,
            "点击切换一级tab",
            hashMapOf("switchresult" to (value ?: ""))
        )
    }

    /** 通用 switchresult 切换事件。 */
    fun reportSwitchEvent(pageTitle: String, event: String, value: String?) {
        AnalyticsTracker.track(
            pageTitle,
            event,
            hashMapOf("switchresult" to (value ?: ""))
        )
    }

    /** 指标曝光。 */
    fun reportIndicatorDataShown(pageTitle: String, data: XuanGuHomeData?) {
        // The name is empty when data, its head or the head's name is null. The event name and the
        // indexname key match reportIndicatorShown, so both show up as one event type.
        val name = data?.head?.name ?: ""
        // Unlike the other events this one goes through trackExposure, although reportIndicatorShown sends
        // the same event name through track.
        AnalyticsTracker.track(
            pageTitle,
            "指标显示在屏幕上",
            hashMapOf("indexname" to name)
        )
    }

    /** 题材热点点击。 */
    fun reportTopicHotClick(pageTitle: String, value: String?) {
        AnalyticsTracker.track(
            pageTitle,
            "点击题材热点",
            hashMapOf("indexname" to (value ?: ""))
        )
    }

    /** 指标 item 曝光。 */
    fun reportIndicatorShown(pageTitle: String, value: String?) {
        // The caller passes the indicator name directly, and null becomes an empty indexname.
        AnalyticsTracker.track(
            pageTitle,
            "指标显示在屏幕上",
            hashMapOf("indexname" to (value ?: ""))
        )
    }
}
