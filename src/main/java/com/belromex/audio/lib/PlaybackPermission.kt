/*
 * External gate for MediaPlayerWrapper.start(): a granted value makes start() return false.
 */
package com.belromex.audio.lib

interface PlaybackPermission {
    val isGranted: Boolean
}
