package com.brisazo.vision.vsnapp.me

/**
 * Invoked once when the stored token data changes while it is registered.
 */
interface LogoutCallback {
    fun onLogout()
}
