package com.brisazo.vision.vsnapp.home.adapter

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * Fire-and-forget observer for the badge-status upload.
 */
class NavigationUploadCallback internal constructor() : ResultSingleObserver<Any>() {

    override fun onData(value: Optional<Any>) {
        // The upload result is not used
    }
}
