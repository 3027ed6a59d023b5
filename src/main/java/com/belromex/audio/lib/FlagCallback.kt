/*
 * Single callback that receives a boolean result when a state changes.
 */
package com.belromex.audio.lib

interface FlagCallback{

    fun onStateChanged(result:Boolean)

}
