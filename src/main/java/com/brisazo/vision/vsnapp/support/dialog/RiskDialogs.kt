/*
 * Activity helpers that each open a new ConfirmWebDialog for a server-hosted page. The two risk
 * prompts use mode 1, so the confirm button is held back by the countdown. On confirm they report
 * an acceptance page type before the caller's callback runs. showMicRuleOnce uses mode 0 instead,
 * with a stored flag so the rules open only once.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Activity
import android.content.Context
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.getBoolean
import com.brisazo.vision.vsnapp.support.helper.PrivacyPageType
import com.brisazo.vision.vsnapp.support.helper.PrivacyToServerReporter
import com.belromex.domain.DomainManager

/**
 * 展示圈子风险提示
 */
fun Activity.showLiveRiskTips(create: Boolean = false, callback: (() -> Unit)? = null) {
    ConfirmWebDialog(this).showDialog(
            "风险提示",
            DomainManager.getPageDomain(ApiUrls.CIRCLE_RISK_HINT),
            "同意并确认",
            1,
            {
                // create selects which page type is reported; in either case the callback runs
                // after the report.
                if (create) {
                    PrivacyToServerReporter.report(PrivacyPageType.CIRCLE_LIVE_RISK_TIPS)
                } else {
                    PrivacyToServerReporter.report(PrivacyPageType.CIRCLE_RISK_TIPS)
                }
                callback?.invoke()
            }
    )
}

/**
 *  展示付费直播风险提示弹窗
 */
fun Activity.showPaidRiskTips(create: Boolean = false, callback: (() -> Unit)? = null) {
    ConfirmWebDialog(this).showDialog(
            "风险提示",
            DomainManager.getPageDomain(ApiUrls.PAID_LIVE_RISK_TIP),
            "同意并确认",
            1,
            {
                if (create) {
                    PrivacyToServerReporter.report(PrivacyPageType.SERIES_LIVE_RISK_TIPS)
                } else {
                    PrivacyToServerReporter.report(PrivacyPageType.PAID_LIVE_RISK_TIPS)
                }
                callback?.invoke()
            }
    )
}

/**
 * 检查是否弹过 直播室连麦规则
 * @return 是否要展示
 */
fun Activity.showMicRuleOnce(callback: (() -> Unit)? = null): Boolean {
    val isShow: Boolean = getBoolean(this, "already_show_live_link_mic_rule", false)
    if (!isShow) {
        ConfirmWebDialog(this).showDialog(
                "直播室连麦规则",
                DomainManager.getPageDomain(ApiUrls.MIC_RULE),
                null,
                0,
                callback
        )

        // The flag is stored as soon as the dialog opens, so cancelling still counts as shown, and
        // the callback is then never invoked.
        getSharedPreferences(packageName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("already_show_live_link_mic_rule", true)
                .apply()
    } else {
        callback?.invoke()
    }
    // True means the dialog was opened and the callback waits for confirm; false means the
    // callback has already run.
    return !isShow
}
