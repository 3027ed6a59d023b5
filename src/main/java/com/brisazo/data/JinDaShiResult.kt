/*
 * Immutable response wrapper; isSuccess is true only when code is 200.
 */
package com.brisazo.data

class JinDaShiResult<T: Any>(
    val code: Int,
    val message: String? = null,
    val result: T? = null
) {
    val isSuccess: Boolean
            get() = code == 200
}
