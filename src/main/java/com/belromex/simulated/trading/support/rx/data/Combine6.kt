/*
 * Bundles six nullable results with a success flag; equality covers all seven fields.
 */
package com.belromex.simulated.trading.support.rx.data

data class Combine6<T1, T2, T3, T4, T5, T6>(
    val t1: T1?,
    val t2: T2?,
    val t3: T3?,
    val t4: T4?,
    val t5: T5?,
    val t6: T6?,
    val success: Boolean = true
)
