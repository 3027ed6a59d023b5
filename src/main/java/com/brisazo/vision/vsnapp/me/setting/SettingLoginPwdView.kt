package com.brisazo.vision.vsnapp.me.setting

import com.belromex.mvpframework.view.PageStateView

/**
 * Gives the presenter the typed password and navigation after success.
 */
interface SettingLoginPwdView : PageStateView {
    fun jumpToMine()
    fun getPwd(): String
}
