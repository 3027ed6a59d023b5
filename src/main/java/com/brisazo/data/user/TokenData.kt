/*
 * Holds access and refresh tokens; both getters turn null into "".
 */
package com.brisazo.data.user

class TokenData(token: String?, refresh: String?) {

    var refresh: String? = refresh
        get() = field ?: ""

    var token:String?= token
        get() = field ?: ""
}
