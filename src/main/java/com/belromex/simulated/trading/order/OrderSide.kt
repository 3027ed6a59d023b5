/*
 * The two order directions, each paired with a one-letter code.
 */
package com.belromex.simulated.trading.order

enum class OrderSide(val code: String) {
    BUY("B"),
    SELL("S")
}
