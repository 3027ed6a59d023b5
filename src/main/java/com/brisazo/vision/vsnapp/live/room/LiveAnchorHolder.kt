/*
 * Holds one top-level, reassignable list of anchors, starting out empty.
 */
package com.brisazo.vision.vsnapp.live.room

import com.brisazo.data.live.NLiveAnchor

var anchors: List<NLiveAnchor> = ArrayList()
