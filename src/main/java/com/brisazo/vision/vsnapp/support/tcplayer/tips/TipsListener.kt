/*
 * Callback contract with three parameterless actions, told apart only by their order.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

interface TipsListener {
    fun onFirstAction()
    fun onSecondAction()
    fun onThirdAction()
}
