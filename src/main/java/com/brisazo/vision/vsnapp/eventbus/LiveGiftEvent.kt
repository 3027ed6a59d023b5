/*
 * Hands a live gift and its category to subscribers.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.LiveGift
import com.brisazo.vision.vsnapp.live.gift.GiftCategory

class LiveGiftEvent(var liveGift: LiveGift, var type: GiftCategory)
