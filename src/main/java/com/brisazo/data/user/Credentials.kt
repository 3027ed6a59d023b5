/*
 * Carries access-key credentials; each getter returns empty text when unset, and only
 * SecurityToken can be assigned from outside the class.
 */
package com.brisazo.data.user

open class Credentials {
    var AccessKeyId: String? = null
        get() = field ?: ""
        private set
    var AccessKeySecret: String? = null
        get() = field ?: ""
        private set
    var Expiration: String? = null
        get() = field ?: ""
        private set

    var SecurityToken: String? = null
        get() = field ?: ""


}
