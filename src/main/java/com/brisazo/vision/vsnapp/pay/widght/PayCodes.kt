/*
 * Five integer constants, 0 to 4, under generic names.
 */
package com.brisazo.vision.vsnapp.pay.widght

object PayCodes {
    val unknownCode = 0

    val firstCode = 1

    val secondCode = 2

    val thirdCode = 3

    val fourthCode = 4
}
