/*
 * Receives the three device ids, each of which may be null, with one method per id kind.
 */
package com.brisazo.vision.vsnapp.support.deviceid

interface IdCallback {
    fun onVaid(id: String?)
    fun onAaid(id: String?)
    fun onOaid(id: String?)
}
