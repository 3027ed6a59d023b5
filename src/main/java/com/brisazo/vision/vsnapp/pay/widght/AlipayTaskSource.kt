/*
 * On each subscription, it emits one PayTask built from the held Activity and then completes, so
 * later stages get exactly one item.
 */
package com.brisazo.vision.vsnapp.pay.widght

import android.app.Activity
import com.alipay.sdk.app.PayTask

/** 订阅时用 Activity 创建 PayTask 并发出 */
internal class AlipayTaskSource(private val activity: Activity) : io.reactivex.FlowableOnSubscribe<PayTask> {
    override fun subscribe(emitter: io.reactivex.FlowableEmitter<PayTask>) {
        emitter.onNext(PayTask(activity))
        emitter.onComplete()
    }
}
