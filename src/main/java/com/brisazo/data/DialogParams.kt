/*
 * Holds the texts of a dialog plus an optional untyped extra value.
 */
package com.brisazo.data

class DialogParams(
    val title: String,
    val leftTv: String,
    val contentTv: CharSequence,
    val rightTv: String,
    val extra: Any? = null
)
