/*
 * No-op IdCallback: each handler ignores its id, so subclasses override only the ones they need.
 */
package com.brisazo.vision.vsnapp.support.deviceid

open class EmptyIdCallback : IdCallback {

    override fun onVaid(id: String?) {
    }

    override fun onAaid(id: String?) {
    }

    override fun onOaid(id: String?) {
    }

}
