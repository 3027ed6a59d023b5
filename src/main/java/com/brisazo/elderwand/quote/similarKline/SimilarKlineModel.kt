/*
 * Requests similar-candlestick results for one security code, sent under the "SecurityCode" key.
 * Results are delivered on the Android main thread so subscribers can update views directly.
 */
package com.brisazo.elderwand.quote.similarKline

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.simk.SimKlineResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class SimilarKlineModel {

    fun fetchSimKline(securityCode: String): Flowable<SimKlineResult> {
        val paramsMap = mapOf("SecurityCode" to securityCode)
        return ServiceProvider.getSimKlineService()
            .querySimKline(paramsMap)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
