/*
 * Holds one mutable, process-wide SeamLessPlay reference in a companion object, null at first.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay

class SeamLessPlayStore {
    companion object {
        var seamLessPlay: SeamLessPlay? = null
    }
}
