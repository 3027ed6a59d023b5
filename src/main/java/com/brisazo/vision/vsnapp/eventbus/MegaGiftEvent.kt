/*
 * Carries a MegaGift, which may be null.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.MegaGift

class MegaGiftEvent(val megaGift: MegaGift?)
