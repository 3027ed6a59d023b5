/*
 * Turns a PayTask into a PayDialogEvent: it logs the order string, pays with it through payV2,
 * logs the result as JSON and wraps that result.
 */
package com.brisazo.vision.vsnapp.pay.widght

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.belromex.logutil.LogUtil

/** PayTask -> PayDialogEvent 映射。 */
@NBSInstrumented
internal class AlipayPayMapper(private val orderInfo: String) :
    io.reactivex.functions.Function<PayTask, PayDialogEvent> {
    override fun apply(task: PayTask): PayDialogEvent {
        LogUtil.trace("调起支付宝支付：$orderInfo", true)
        // payV2 blocks until the Alipay flow returns, so this stage has to run off the main
        // thread.
        val payResult = task.payV2(orderInfo, true)
        LogUtil.trace("支付宝支付结果：${NBSGsonInstrumentation.toJson(Gson(), payResult)}", true)
        return PayDialogEvent(payResult)
    }
}
