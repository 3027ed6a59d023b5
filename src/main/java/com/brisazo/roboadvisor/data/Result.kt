/*
 * Response wrapper where code zero, which is also the default, counts as success.
 */
package com.brisazo.roboadvisor.data

class Result<T> {

    val isSuccess: Boolean
        get() = code == 0

    var code: Int = 0

    var message: String? = null

    var data: T? = null
}
