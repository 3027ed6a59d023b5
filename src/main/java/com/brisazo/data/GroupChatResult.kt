/*
 * Response wrapper; isSuccess is true only when code equals 200.
 */
package com.brisazo.data

class GroupChatResult<T: Any> {

    var code = 0
    var message: String? = null
    var result: T? = null

    val isSuccess: Boolean
        get() = code == 200

}
