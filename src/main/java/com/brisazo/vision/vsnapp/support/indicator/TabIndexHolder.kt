/*
 * Process-wide holder for one tab index, which is -1 until set is called.
 */
package com.brisazo.vision.vsnapp.support.indicator

object TabIndexHolder {

    private var index = -1

    fun set(index: Int) {
        this.index = index
    }

    fun get() = this.index

}
