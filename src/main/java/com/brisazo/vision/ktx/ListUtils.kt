/*
 * Returns the first i elements as a subList, or the list itself when it is shorter.
 */
package com.brisazo.vision.ktx

fun <T> List<T>.head(i: Int): List<T> {
    return if (this.size > i) {
        subList(0, i)
    } else {
        this
    }
}
