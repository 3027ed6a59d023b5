/*
 * Lets AliPhoneAuthUtil start the auth page UI and later release its SDK hooks.
 */
package com.brisazo.vision.vsnapp.support.aliauth

interface AuthController {
    fun startAuth()

    fun release()
}
