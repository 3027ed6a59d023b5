/*
 * WrapSingleObserver for Result<Any> whose onValue discards the value; its internal constructor
 * limits creation to this module.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.vision.vsnapp.WrapSingleObserver

class ResultObjectCallback internal constructor() : WrapSingleObserver<Result<Any>>() {
    override fun onValue(value: Optional<Result<Any>>) {

    }
}
