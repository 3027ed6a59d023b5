/*
 * Receives the channel report result from KeywordJumpHelper and ignores the returned data.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

internal class KeywordSearchCallback : ResultSingleObserver<Any>() {
    override fun onData(value: Optional<Any>) {

    }
}
