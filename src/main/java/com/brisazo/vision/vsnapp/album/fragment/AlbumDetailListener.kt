/*
 * Callback that tells a listener whether album detail loading is in progress.
 */
package com.brisazo.vision.vsnapp.album.fragment

interface AlbumDetailListener {
    fun onLoadingChanged(loading : Boolean)
}
