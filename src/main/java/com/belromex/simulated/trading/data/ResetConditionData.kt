/*
 * Reset condition result: an optional numeric type and message text.
 */
package com.belromex.simulated.trading.data

class ResetConditionData(
    val type: Int? = null,
    val message: String? = null
)
