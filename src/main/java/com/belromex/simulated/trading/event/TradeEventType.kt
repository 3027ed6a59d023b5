/*
 * Maps a string value to an event type, with any unknown string falling back to NONE.
 */
package com.belromex.simulated.trading.event

enum class TradeEventType(val value: String) {
    NONE("null"),
    OPEN_ACCOUNT("open_account");

    companion object {
        fun fromValue(value: String): TradeEventType =
                TradeEventType.values().find { value == it.value } ?: NONE
    }
}
