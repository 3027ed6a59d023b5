/*
 * Base controller holding an enabled flag; release detaches the auth and UI-click listeners and
 * removes the registered view and XML configs from the shared helper.
 */
package com.brisazo.vision.vsnapp.support.aliauth

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

abstract class AuthHelperBase(protected val authHelper: PhoneNumberAuthHelper) : AuthController {

    /**
     * Starts false and changes only through setAuthEnabled.
     */
    private var authEnabled: Boolean = false

    fun isAuthEnabled(): Boolean {
        return authEnabled
    }

    fun setAuthEnabled(value: Boolean) {
        authEnabled = value
    }

    override fun release() {
        authHelper.setAuthListener(null)
        authHelper.setUIClickListener(null)
        authHelper.removeAuthRegisterViewConfig()
        authHelper.removeAuthRegisterXmlConfig()
    }
}
