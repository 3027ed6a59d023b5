/*
 * Swallows errors from agreement record uploads so RxJava does not treat them as unhandled.
 */
package com.brisazo.vision.vsnapp.support.helper

import io.reactivex.functions.Consumer

object ReportErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
