/*
 * Wraps a payload with a numeric status code, and only code 0 counts as success.
 */
package com.belromex.simulated.trading.data

class Result<T> {
    var code:Int = 0
    var message:String? = null
    var data:T? = null

    val isSuccess:Boolean
        get() = code == 0
}
