/*
 * Holds two nullable strings, t and d, both defaulting to null.
 */
package com.brisazo.data

class PicVerifyCodeData(
    val t: String? = null,
    val d: String? = null
)
