/*
 * Bundles four nullable results with a success flag that defaults to true.
 */
package com.belromex.simulated.trading.support.rx.data

data class Combine4<T1, T2, T3, T4>(
    val t1: T1?,
    val t2: T2?,
    val t3: T3?,
    val t4: T4?,
    val success: Boolean = true
)
