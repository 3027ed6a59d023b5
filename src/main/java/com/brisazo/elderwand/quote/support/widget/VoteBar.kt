package com.brisazo.elderwand.quote.support.widget

/**
 * Support and opposition values together with an arbitrary payload.
 */
class VoteBar(val support: Float, val opposition: Float, private val data: Any)
