package com.brisazo.vision.vsnapp.support.helper

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import com.brisazo.data.PrivacyRecordData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.utils.AppUtil

/**
 * Keeps one upload record per page type, so repeated reports from the same screen resend the same
 * record.
 */
object PrivacyToServerReporter {
    private var privacyToServerData = hashMapOf(
        PrivacyPageType.HOME to PrivacyRecordData(page = "首页", protocolList = listOf("用户协议","隐私政策","权限开启说明"), protocolSource = 3, distinctId = ""),
        PrivacyPageType.LOGIN to PrivacyRecordData(page = "登录页", protocolList = listOf("用户协议","隐私政策","免责声明"), protocolSource = 1, distinctId = ""),
        PrivacyPageType.RECHARGE_FULL to PrivacyRecordData(page = "充值页全屏", protocolList = listOf("示例用户充值协议"), protocolSource = 1, distinctId = ""),
        PrivacyPageType.RECHARGE_HALF to PrivacyRecordData(page = "充值页半屏", protocolList = listOf("示例用户充值协议"), protocolSource = 1, distinctId = ""),
        PrivacyPageType.ORDER_ENSURE to PrivacyRecordData(page = "订单确认页", protocolList = listOf("服务协议","示例用户充值协议"), protocolSource = 1, distinctId = ""),
        PrivacyPageType.ORDER_ENSURE_CIRCLE to PrivacyRecordData(page = "订单确认页", protocolList = listOf("学习班购买须知"), protocolSource = 1, distinctId = ""),
        PrivacyPageType.CIRCLE_PAID_DYNAMIC to PrivacyRecordData(page = "圈子详情页", protocolList = listOf("服务协议","示例用户充值协议"), protocolSource = 1, distinctId = ""),
        PrivacyPageType.CIRCLE_RISK_TIPS to PrivacyRecordData(page = "圈子详情页", protocolList = listOf("学习班风险提示"), protocolSource = 2, distinctId = ""),
        PrivacyPageType.PAID_LIVE_RISK_TIPS to PrivacyRecordData(page = "付费直播详情页", protocolList = listOf("付费直播风险提示"), protocolSource = 2, distinctId = ""),
        PrivacyPageType.SERIES_LIVE_RISK_TIPS to PrivacyRecordData(page = "系列直播详情页", protocolList = listOf("系列直播风险提示"), protocolSource = 2, distinctId = ""),
        PrivacyPageType.CIRCLE_LIVE_RISK_TIPS to PrivacyRecordData(page = "直播大厅", protocolList = listOf("学习班直播风险提示"), protocolSource = 2, distinctId = ""),
        PrivacyPageType.SPLASH to PrivacyRecordData(page = "启动权限页", protocolList = listOf("用户协议","隐私政策","权限开启说明"), protocolSource = 3, distinctId = ""),
    )

    @SuppressLint("CheckResult")
    fun report(type: PrivacyPageType) {
        // A type with no entry in the map is ignored and nothing is sent.
        val data = privacyToServerData[type] ?: return
        // The stored record is changed in place, so it always carries the distinct id of the
        // latest report, never the one from construction.
        data.distinctId = AppUtil.getDistinctId()
        Log.i("PrivacyToServer", ">>>>> ${Gson().toJson(data)}")
        // The request result is not kept, so it cannot be disposed and runs to completion even if
        // the calling screen is gone.
        HttpApiFactory
            .userApi
            .uploadPrivacyRecord(data)
            .subscribe(
                ReportResultConsumer,
                ReportErrorConsumer
            )
    }
}
