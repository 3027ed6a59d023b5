package com.brisazo.elderwand.quote.similarKline

import com.brisazo.elderwand.httpprovider.HttpApiFactory
import com.brisazo.elderwand.httpprovider.data.simk.SimKlineResult
import g.b.f_2
import io.reactivex.android.schedulers.AndroidSchedulers

class SimilarKlineModel {

    /**
     * The server expects the code under the key "SecurityCode". Results arrive on the main thread,
     * so subscribers can update views directly.
     */
    fun fetchSimKline(securityCode: String): f_2<SimKlineResult> {
        val paramsMap = mapOf("SecurityCode" to securityCode)
        return HttpApiFactory.getSimKlineService()
            .getSimKline(paramsMap)
            .x(AndroidSchedulers.mainThread())
    }
}
