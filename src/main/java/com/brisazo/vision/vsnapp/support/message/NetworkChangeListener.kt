/*
 * Tells the IM client the app counts as resumed whenever it is not in the background, and gives an
 * empty target activity name.
 */
package com.brisazo.vision.vsnapp.support.message

import com.belromex.appframework.AppLifecycleObserver
import com.belromex.imclient.api.NetWorkChangeInter

class NetworkChangeListener : NetWorkChangeInter {
    override fun isActivitiesResume(): Boolean {
        return !AppLifecycleObserver.isInBackground()
    }

    override fun getTargetActivity(): String {
        return ""
    }
}
