/*
 * A single callback that reports a selection.
 */
package com.brisazo.vision.vsnapp.common.listener

interface SimpleCallback {

    fun onSelected()
}
