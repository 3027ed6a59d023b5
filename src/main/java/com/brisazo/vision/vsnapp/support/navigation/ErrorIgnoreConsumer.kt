/*
 * RxJava error consumer that discards every throwable it receives.
 */
package com.brisazo.vision.vsnapp.support.navigation

import io.reactivex.functions.Consumer

internal object ErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // 忽略异常
    }
}
