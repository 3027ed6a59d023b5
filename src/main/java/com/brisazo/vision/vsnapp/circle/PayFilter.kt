/*
 * Maps payment filters to a nullable flag: null for all, false for free, true for paid.
 */
package com.brisazo.vision.vsnapp.circle

enum class PayFilter(private val flag: Boolean?) {
    ALL(null),
    FREE(false),
    PAY(true);

    fun getFlag() = flag
}
