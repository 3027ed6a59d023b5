/*
 * Holds a password with an optional certification, which defaults to empty.
 */
package com.brisazo.data.pay

data class PwdParam(
    var password: String,
    var certification: String?=""
)
