package com.brisazo.data.live

import com.brisazo.data.user.User

/**
 * Pairs a user with a received live gift, and either one may be null.
 */
data class ReceivedGift(
    var user: User?,
    var giftReceived: LiveGift?
)
