/*
 * Exception carrying an integer code that only the class itself can set.
 */
package com.belromex.simulated.trading.observer

class ResultException : Exception() {
    var code: Int = 0
        private set
}
