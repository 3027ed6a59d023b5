/*
 * A single callback that reports that a refresh has completed.
 */
package com.brisazo.vision.vsnapp.common.listener

interface GestureCallback {
    fun onRefreshed()
}
