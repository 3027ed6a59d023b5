/*
 * Declares a single callback, onAccountSaved, for use after a login succeeds.
 */
package com.brisazo.vision.vsnapp.me.login

interface LoginResultListener {
    /************************************************************************************
     * 登录成功后
     **********************************************************************************/
    fun onAccountSaved()
}
