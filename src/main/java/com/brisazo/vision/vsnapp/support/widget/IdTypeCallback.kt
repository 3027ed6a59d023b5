/*
 * Single-method callback receiving an integer type together with a string id.
 */
package com.brisazo.vision.vsnapp.support.widget

interface IdTypeCallback {
    fun onTypeSelected(type: Int, id: String)
}
