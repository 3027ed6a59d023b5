/*
 * Result of opening a simulated account: join flag, game number and capital ids.
 */
package com.belromex.simulated.trading.data

class OpenSimulateAccount(
    val isJoined: Boolean? = null,
    val gameNo: String? = null,
    val capitalIds: List<String>? = null
)
