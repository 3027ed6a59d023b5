/*
 * Single callback with no arguments, invoked to ask for a refresh.
 */
package com.brisazo.vision.vsnapp.support.widget

interface OnRefreshListener {

    fun onRefresh()

}
