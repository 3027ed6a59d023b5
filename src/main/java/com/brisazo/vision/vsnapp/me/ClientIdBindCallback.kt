package com.brisazo.vision.vsnapp.me

import com.google.common.base.Optional
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * Records a tracking event once the push client id has been bound.
 */
class ClientIdBindCallback : ResultSingleObserver<Any> {
    private val clientId: String?

    constructor(clientId: String?) {
        this.clientId = clientId
    }

    override fun onData(value: Optional<Any>) {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("绑定个推clientId")
        event.put("currenttime", System.currentTimeMillis())
        // The userId is read when the response arrives, which can differ from the one sent if the
        // user changed meanwhile.
        event.put("userId", UserHelper.getUser().userId)
        event.put("clientId", clientId)
        event.track3()
    }
}
