/*
 * Result observer that drops every delivered value; its internal constructor keeps creation within
 * this module.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

class NoOpCallbackD internal constructor() : ResultSingleObserver<Any>() {
    override fun onData(value: Optional<Any>) {
    }
}
