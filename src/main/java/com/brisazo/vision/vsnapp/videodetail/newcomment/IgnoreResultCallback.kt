/*
 * A single-result observer whose data callback does nothing. It is used for requests whose
 * response is not needed, such as a comment like.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver

class IgnoreResultCallback : ResultSingleObserver<Any>() {
    override fun onData(t: Optional<Any>) {

    }

}
