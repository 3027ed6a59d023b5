/*
 * Declares a single no-argument callback that implementers use to signal that something has
 * finished preparing.
 */
package com.brisazo.vision.vsnapp.common.listener

interface ActionCallback {

    fun onPrepared()

}
