/*
 * Pairs two nullable results with a success flag that defaults to true and an optional ErrorBody.
 */
package com.brisazo.vision.vsnapp.support.combine

data class Combine2<T1, T2>(
    val t1: T1?,
    val t2: T2?,
    val success: Boolean = true,
    val errorBody: ErrorBody? = null
)
