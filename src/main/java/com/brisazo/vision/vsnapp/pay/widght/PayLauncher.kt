/*
 * Starts payments through two SDKs. The WeChat path logs the request and passes it to the API
 * object from AppUtil. The Alipay path builds an Rx chain in three steps. A PayTask is created and
 * paid on an io thread. The resulting PayDialogEvent is then delivered on the main thread to a
 * PayResultCallback, which calls the listener.
 */
package com.brisazo.vision.vsnapp.pay.widght

import android.app.Activity
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.belromex.logutil.LogUtil

/**
 * 支付调起入口：微信 / 支付宝 SDK 的调起逻辑。
 */
@NBSInstrumented
object PayLauncher {

    /** 调起微信支付：把 PayReq 交给微信 SDK 拉起支付界面 */
    fun sendWechatPay(activity: Activity, payResult: PayReq) {
        try {
            LogUtil.trace("调起微信支付：${NBSGsonInstrumentation.toJson(Gson(), payResult)}", true)
        } catch (_ignored: Throwable) {
            // 序列化失败仅影响日志，不影响支付流程
        }
        // If no API object is returned, sendReq is skipped, so nothing is sent and the caller is
        // not told.
        val wxApi = AppUtil.requireWechatPayAuth()
        wxApi?.sendReq(payResult)
    }

    /**
     * 调起支付宝支付；结果经 [listener] 回调。
     */
    fun startAlipayPay(activity: Activity, orderInfo: String, listener: PayStateListener) {
        // subscribeOn(io) puts both PayTask creation and the blocking payV2 in the mapper on an io
        // thread. BUFFER only has to hold the single emitted task.
        io.reactivex.Flowable.create(AlipayTaskSource(activity), io.reactivex.BackpressureStrategy.BUFFER)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map(AlipayPayMapper(orderInfo))            // PayTask -> PayDialogEvent
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())          // 回主线程派发状态给 UI
            .subscribe(PayResultCallback(listener))
    }
}
