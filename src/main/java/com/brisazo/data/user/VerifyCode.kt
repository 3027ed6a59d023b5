/*
 * While datas is unset, each read returns a new empty Verify that is not stored.
 */
package com.brisazo.data.user

class VerifyCode {

    var datas: Verify? = null
        get() = field ?: Verify()

    inner class Verify {
        var id: String? = null
            get() = field ?: ""
    }
}
