/*
 * Pairs a barrage content payload with its sending user, either possibly null.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

class ColorfulBarrageComment(
    val content: BarrageContent?,
    val user: User?,
)
