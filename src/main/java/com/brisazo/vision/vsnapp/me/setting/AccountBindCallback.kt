/*
 * Shows a "bind success" toast when a user comes back and showSuccessToast is set, then any
 * message toast, then asks the activity from view() to refresh its WeChat binding.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.support.widget.AppToast

internal class AccountBindCallback(activity: AccountRelevantActivity, private val showSuccessToast: Boolean) : WeakUserCallback<AccountRelevantActivity>(activity) {
    override fun onUserChanged(message: String?, user: User?) {
        // The success toast needs both a non-null user and showSuccessToast true, so a message
        // toast may appear alongside it.
        user?.takeIf { showSuccessToast }?.apply {
            AppToast.showToast("绑定成功")
        }
        message?.apply { AppToast.showToast(this) }
        view()?.refreshWechatBinding()
    }
}
