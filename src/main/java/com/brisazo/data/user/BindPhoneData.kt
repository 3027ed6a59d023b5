/*
 * Wraps a phone-binding response: status 1 with a user means bound, and status 0 means the
 * accounts must merge.
 */
package com.brisazo.data.user

class BindPhoneData(
        var status: Int? = null,
        val user: User? = null,
        val currentUser: User? = null,
        val retainUser: User? = null,
        val mergeVerifyCode: String? = null,
        val certification: String? = null
) {
    fun bindSuccess() = status == 1 && user != null

    fun isNeedMerge() = status == 0
}
