/*
 * Connection states reported to StatusListener; NONE means no update has happened yet.
 */
package com.belromex.mqttprovider.connection

enum class ConnectionStatus {
    CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
}
