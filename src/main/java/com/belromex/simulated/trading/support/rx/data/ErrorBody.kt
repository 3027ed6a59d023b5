/*
 * Carries an error's code and message; either may be null when unknown.
 */
package com.belromex.simulated.trading.support.rx.data

class ErrorBody(
    val code: Int?,
    val msg: String?
)
