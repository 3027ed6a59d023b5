/*
 * Accepts the agreement upload result and discards it; no success handling takes place.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.brisazo.data.Result
import io.reactivex.functions.Consumer

object ReportResultConsumer : Consumer<Result<Any?>> {
    override fun accept(o: Result<Any?>) {
    }

}
