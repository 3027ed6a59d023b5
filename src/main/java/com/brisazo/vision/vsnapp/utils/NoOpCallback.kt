/*
 * Result observer whose onData discards every value; its internal constructor limits creation to
 * this module.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

class NoOpCallback internal constructor() : ResultSingleObserver<Any>() {
    override fun onData(value: Optional<Any>) {
    }
}
