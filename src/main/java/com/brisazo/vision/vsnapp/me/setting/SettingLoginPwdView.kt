package com.brisazo.vision.vsnapp.me.setting

import com.belromex.mvpframework.view.BaseView

/**
 * Gives the presenter the typed password and navigation after success.
 */
interface SettingLoginPwdView : BaseView {
    fun jumpToMine()
    fun getPwd(): String

    /** Shown while the password request runs. */
    fun showLoading()

    /** The end state of a request: clears the loading indicator. */
    fun showPageEmpty()

    fun showPageLoading()

    fun hidePageLoading()
}
