/*
 * Wraps one nullable flag that defaults to false when omitted.
 */
package com.brisazo.data.tag

data class TagGroupCheck (
    val data: Boolean? = false,
)
