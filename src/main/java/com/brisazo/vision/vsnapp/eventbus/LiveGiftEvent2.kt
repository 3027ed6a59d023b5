/*
 * Holds a LiveGift that anyone can read but that only code inside this class can reassign.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.LiveGift

class LiveGiftEvent2(liveGift: LiveGift) {
    var liveGift = liveGift
        private set
}
