/*
 * Result observer for online-status requests; its onData ignores the value.
 */
package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.brisazo.data.user.OnlineStatus

class OnlineStatusObserver : ResultSingleObserver<OnlineStatus>() {
    override fun onData(value: Optional<OnlineStatus>) {

    }
}
