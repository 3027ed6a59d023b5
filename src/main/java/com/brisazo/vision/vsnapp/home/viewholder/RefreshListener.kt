/*
 * A single callback that fires when a refresh is requested.
 */
package com.brisazo.vision.vsnapp.home.viewholder

interface RefreshListener {

    /**
     * 刷新回调
     */
    fun onRefreshRequested()

}
