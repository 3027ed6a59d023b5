/*
 * RxJava consumer that discards every Result it receives, null included.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.brisazo.data.Result
import io.reactivex.functions.Consumer

internal object ResultIgnoreConsumer : Consumer<Result<Any>> {
    override fun accept(result: Result<Any>?) {
        // 忽略结果
    }
}
