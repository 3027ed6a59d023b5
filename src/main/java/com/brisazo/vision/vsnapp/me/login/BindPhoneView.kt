package com.brisazo.vision.vsnapp.me.login

import com.brisazo.data.user.User
import com.belromex.mvpframework.view.BaseView

/**
 * Phone-binding view; a merge may report null for either user.
 */
interface BindPhoneView : BaseView {
    fun getPhoneNumber(): String
    fun getVerifyCode(): String
    fun showToast(message: String)
    fun showLoading()
    fun hideLoading()

    /** The phone was bound; [phone] is the certification the server returned, if any. */
    fun onBindSuccess(newUser: User, isOrigin: Boolean, phone: String?)

    /** The phone already belongs to another account: the two users and the merge code. */
    fun onBindConflict(phoneUser: User?, weChatUser: User?, cancellationToken: String?)
}
