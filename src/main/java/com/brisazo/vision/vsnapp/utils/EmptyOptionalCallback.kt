package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

class EmptyOptionalCallback : ResultSingleObserver<Any?>() {
    override fun onData(data: Optional<Any?>) {
        // The result is ignored.
    }
}
