package com.brisazo.vision.vsnapp.me.login

import com.brisazo.data.user.User
import com.belromex.mvpframework.view.BaseView

/**
 * Phone-binding view; a merge may report null for either user.
 */
interface BindPhoneView : BaseView {
    fun getPhone(): String
    fun setPhone(phone: String)
    fun getVerifyCode(): String
    fun showLoading()
    fun dismissLoading()
    fun onBindResult(user: User, isBind: Boolean, message: String?)
    fun onMergeResult(oldUser: User?, newUser: User?, message: String?)
}
