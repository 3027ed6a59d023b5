/*
 * Declares a single argument-free onComplete notification with no result.
 */
package com.belromex.audio.lib

interface Callback {
    fun onComplete()
}
