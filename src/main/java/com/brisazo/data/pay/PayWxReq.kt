/*
 * Holds pay request fields as nullable strings, and private setters leave them read-only outside
 * this class.
 */
package com.brisazo.data.pay

class PayWxReq {
    var appid: String? = null
        private set
    var noncestr: String? = null
        private set
    var partnerid: String? = null
        private set
    var prepayid: String? = null
        private set
    var sign: String? = null
        private set
    var timestamp: String? = null
        private set
}
