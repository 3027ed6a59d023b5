/*
 * Callbacks for a network-change prompt's choice to stop or continue playback.
 */
package com.tencent.liteav.demo.play.listener

interface OnNetChangeClickListener {
    fun onStopPlay()
    fun onContinuePlay()
}
