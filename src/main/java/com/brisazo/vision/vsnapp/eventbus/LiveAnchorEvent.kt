/*
 * Starts empty: reading name before it is assigned throws UninitializedPropertyAccessException,
 * while anchor reads as null until set.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.NLiveAnchor

class LiveAnchorEvent {
    lateinit var name: String
    var anchor: NLiveAnchor? = null
}
