/*
 * Called on each status change, and on registration unless the status is NONE.
 */
package com.belromex.mqttprovider.connection

interface StatusListener {
    fun onStatusChanged(status: ConnectionStatus?)
}
