/*
 * Holds three nullable results and a success flag that callers must always pass.
 */
package com.brisazo.vision.vsnapp.support.combine

data class Combine3<T1, T2, T3>(
    val t1: T1?,
    val t2: T2?,
    val t3: T3?,
    val success: Boolean
)
