/*
 * Wraps a response code, data and message; success means the code is zero.
 */
package com.brisazo.data

class Result<T> {
    var code = 0

    var data: T? = null

    var message: String? = null
    val isSuccess: Boolean
        get() = code == 0
}
