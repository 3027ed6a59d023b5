/*
 * Holds a nullable LiveGift that anyone can read and only this class can reassign.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.LiveGift

class SelectedGiftEvent(selectedGift: LiveGift?) {
    var selectedGift = selectedGift
        private set
}
