/*
 * Chooses between native and Flutter screens for several destinations, based on the remote
 * isOpenFlutter flag. Flutter routes open through YtxFlutterActivity with a route path and, where
 * needed, a Bundle whose "arguments" entry holds a serializable HashMap. The notice-list helpers
 * and openCircleDetail still query the flag but always start the native activity. openTestPage
 * always opens Flutter.
 */
package com.brisazo.vision.vsnapp.startup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.brisazo.flutter.core.engine.YtxFlutterActivity
import com.brisazo.vision.vsnapp.circle.CircleDynamicDetailActivity
import com.brisazo.vision.vsnapp.circle.usercircle.CircleMyActivity
import com.brisazo.vision.vsnapp.me.noticev2.NoticeListV2Activity
import com.brisazo.vision.vsnapp.pay.OrderListActivity
import com.brisazo.vision.vsnapp.pay.purchased.PurchasedListActivity
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags

/**
 * 统一处理 Native <-> Flutter 页面跳转开关
 */
object AppRouter {

    /**
     * 打开通知列表页面
     * @param activity 上下文
     * @param type 通知类型，例如 system
     */
    fun openNoticeList(activity: FragmentActivity, type: String?) {
        // A null or empty type opens nothing.
        if (type.isNullOrEmpty()) {
            return
        }
        // 开关结果不影响跳转，始终打开原生页面
        OnlineConfigFlags.isOpenFlutter(activity)
        activity.startActivity(NoticeListV2Activity.createIntent(activity, type))
    }

    /**
     * 打开圈子动态详情页面
     * @param context 上下文
     * @param dynamicId 动态ID
     * @param position 可选，定位位置
     */
    fun openCircleDetail(context: Context?, dynamicId: String?, position: Int? = null) {
        if (context == null) {
            return
        }
        // 开关结果不影响跳转，始终打开原生页面
        OnlineConfigFlags.isOpenFlutter(context)
        // Both -1 and null mean no position and become null, while 3 becomes "3". A null dynamicId
        // is passed on as an empty string.
        val posStr = position?.takeIf { it != -1 }?.toString()
        context.startActivity(
            CircleDynamicDetailActivity.createIntent(context, dynamicId ?: "", posStr)
        )
    }

    fun openMyCircle(context: Context, tab: String? = null, childTab: String? = null) {
        if (OnlineConfigFlags.isOpenFlutter(context)) {
            // The Flutter route keeps null tab values in the map, while the native branch below
            // replaces them with empty strings.
            val args = HashMap<String, Any?>()
            args["tab"] = tab
            args["childTab"] = childTab
            val params = Bundle().apply { putSerializable("arguments", args) }
            context.startActivity(
                YtxFlutterActivity.createIntent(context, "/my_circle", bundle = params)
            )
        } else {
            context.startActivity(CircleMyActivity.createIntent(context, tab ?: "", childTab ?: ""))
        }
    }

    /**
     * 打开订单列表页面
     * @param activity 上下文
     * @param type 账单类型：key_recharge、key_appraise，其他值按消费处理
     */
    fun openOrderList(activity: Activity, type: String) {
        if (OnlineConfigFlags.isOpenFlutter(activity)) {
            val params = Bundle()
            // 将原生 type 映射到 Flutter route 的 arguments.type
            val flutterType = when (type) {
                "key_recharge" -> "recharge"
                "key_appraise" -> "appraise"
                else -> "consume"
            }
            val args = mapOf<String, Any?>("type" to flutterType)
            // Copied into a HashMap because putSerializable needs a Serializable, and the map type
            // returned by mapOf does not declare one.
            params.putSerializable("arguments", HashMap(args))
            activity.startActivity(
                YtxFlutterActivity.createIntent(activity, "/order_list", bundle = params)
            )
        } else {
            activity.startActivity(OrderListActivity.FACTORY.buildIntent(activity, type))
        }
    }

    /**
     * Behaves like openNoticeList: an empty type is ignored, and otherwise the native list is
     * always opened.
     */
    fun openNoticeListForFragment(activity: FragmentActivity, type: String?) {
        if (type.isNullOrEmpty()) {
            return
        }
        // 开关结果不影响跳转，始终打开原生页面
        OnlineConfigFlags.isOpenFlutter(activity)
        activity.startActivity(NoticeListV2Activity.createIntent(activity, type))
    }

    /** 购买历史列表（/purchased_list） */
    fun openPurchasedList(context: Context?) {
        // Returns for a null context before the flag is consulted.
        if (context == null) return
        if (OnlineConfigFlags.isOpenFlutter(context)) {
            context.startActivity(
                YtxFlutterActivity.createIntent(context, "/purchased_list")
            )
        } else {
            context.startActivity(PurchasedListActivity.createIntent(context))
        }
    }

    /**
     * 打开消息列表直接点击"系统通知"菜单
     * @param activity 上下文
     */
    fun openSystemNotices(activity: Activity) {
        // 开关结果不影响跳转，始终打开原生页面
        OnlineConfigFlags.isOpenFlutter(activity)
        // Always opens the native list with the fixed "system" type.
        activity.startActivity(NoticeListV2Activity.createIntent(activity, "system"))
    }

    /**
     * 打开测试页面（调试用）
     * @param activity 上下文
     */
    fun openTestPage(activity: Activity) {
        // There is no flag check, so the test route opens in Flutter regardless of configuration.
        activity.startActivity(
            YtxFlutterActivity.createIntent(activity, "/test")
        )
    }
}
