/*
 * Contract the profile editing screen implements: loading and error display, audit state, and
 * reading the entered name, brief and gender.
 */
package com.brisazo.vision.vsnapp.me.edit

import com.brisazo.data.UserInfoAuditState
import com.belromex.mvpframework.view.BaseView

interface ProfileEditView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun showError(msg: String)

    fun showAuditState(userInfoAuditState: UserInfoAuditState?)

    fun getName(): String

    fun getBrief(): String

    fun getGender(): Int
}
