package com.brisazo.vision.vsnapp.anchor.dynamic

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * Observer for fire-and-forget requests: a successful value is received and ignored.
 */
class ResultObserver : ResultSingleObserver<Any>() {

    override fun onData(value: Optional<Any>) {

    }
}
