package com.belromex.simulated.trading.support.rx.data

/**
 * 多个接口配合
 */
data class Combine2<T1, T2>(
    val t1: T1?,
    val t2: T2?,
    val success: Boolean = true,
    val errorBody: ErrorBody? = null
)
