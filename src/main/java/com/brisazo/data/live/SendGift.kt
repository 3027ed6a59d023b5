/*
 * Pairs a nullable user with the nullable gift they sent.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

data class SendGift(
        var user: User?,
        var gift: LiveGift?
)
