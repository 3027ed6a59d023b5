/*
 * Uploads a record of which agreements a page showed. Each page type maps to one fixed record;
 * report stamps it with the current distinct id, logs it as JSON, and posts it. Both success and
 * failure go to consumers that do nothing, so the caller gets no feedback.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import com.brisazo.data.PrivacyRecordData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.utils.AppUtil

object PrivacyToServerReporter {
    /**
     * There is one record object per page type, shared across calls; distinctId starts empty and
     * each report overwrites it. Two types can share a page name, as ORDER_ENSURE and
     * ORDER_ENSURE_CIRCLE do, and are told apart by their agreement lists.
     */
    private var privacyToServerData = hashMapOf(
        PrivacyPageType.HOME to PrivacyRecordData(pagename = "首页", agreement = listOf("用户协议","隐私政策","权限开启说明"), behavior = 3, distinctId = ""),
        PrivacyPageType.LOGIN to PrivacyRecordData(pagename = "登录页", agreement = listOf("用户协议","隐私政策","免责声明"), behavior = 1, distinctId = ""),
        PrivacyPageType.RECHARGE_FULL to PrivacyRecordData(pagename = "充值页全屏", agreement = listOf("示例用户充值协议"), behavior = 1, distinctId = ""),
        PrivacyPageType.RECHARGE_HALF to PrivacyRecordData(pagename = "充值页半屏", agreement = listOf("示例用户充值协议"), behavior = 1, distinctId = ""),
        PrivacyPageType.ORDER_ENSURE to PrivacyRecordData(pagename = "订单确认页", agreement = listOf("服务协议","示例用户充值协议"), behavior = 1, distinctId = ""),
        PrivacyPageType.ORDER_ENSURE_CIRCLE to PrivacyRecordData(pagename = "订单确认页", agreement = listOf("学习班购买须知"), behavior = 1, distinctId = ""),
        PrivacyPageType.CIRCLE_PAID_DYNAMIC to PrivacyRecordData(pagename = "圈子详情页", agreement = listOf("服务协议","示例用户充值协议"), behavior = 1, distinctId = ""),
        PrivacyPageType.CIRCLE_RISK_TIPS to PrivacyRecordData(pagename = "圈子详情页", agreement = listOf("学习班风险提示"), behavior = 2, distinctId = ""),
        PrivacyPageType.PAID_LIVE_RISK_TIPS to PrivacyRecordData(pagename = "付费直播详情页", agreement = listOf("付费直播风险提示"), behavior = 2, distinctId = ""),
        PrivacyPageType.SERIES_LIVE_RISK_TIPS to PrivacyRecordData(pagename = "系列直播详情页", agreement = listOf("系列直播风险提示"), behavior = 2, distinctId = ""),
        PrivacyPageType.CIRCLE_LIVE_RISK_TIPS to PrivacyRecordData(pagename = "直播大厅", agreement = listOf("学习班直播风险提示"), behavior = 2, distinctId = ""),
        PrivacyPageType.SPLASH to PrivacyRecordData(pagename = "启动权限页", agreement = listOf("用户协议","隐私政策","权限开启说明"), behavior = 3, distinctId = ""),
    )

    /**
     * The Disposable returned by subscribe is discarded, so a started request is never cancelled
     * from here.
     */
    @SuppressLint("CheckResult")
    fun report(type: PrivacyPageType) {
        // Every PrivacyPageType value has an entry now, so this early return only matters if a
        // value is added without a record.
        val data = privacyToServerData[type] ?: return
        // This writes into the shared map entry, which keeps the latest id after the call.
        data.distinctId = AppUtil.getDistinctId()
        Log.i("PrivacyToServer", ">>>>> ${Gson().toJson(data)}")
        HttpApiFactory
            .gpUserApi
            .saveAgreementRecord(data)
            .subscribe(
                ReportResultConsumer,
                ReportErrorConsumer
            )
    }
}
