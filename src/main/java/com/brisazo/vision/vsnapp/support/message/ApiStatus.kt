/*
 * Reports success only when the result code is exactly zero; a null code fails.
 */
package com.brisazo.vision.vsnapp.support.message

class ApiStatus(private val code: Int? = 0, msg: String?= null) {
    val isSuccess: Boolean
        get() = code != null && code == 0
}
