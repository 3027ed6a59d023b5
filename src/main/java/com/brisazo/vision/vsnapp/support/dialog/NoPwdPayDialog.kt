/*
 * Asks the user to turn on password-free payment, then on the right button sends the already
 * entered pay password to enable the quick pay setting on the server. A successful reply is cached
 * in PayPasswordManager under the user's id and reported through callback as true; left or close
 * report false. A loading dialog covers the request and is hidden on failure, on a guest tap and
 * on any dismiss.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.google.common.base.Optional
import com.brisazo.data.pay.QuickPaySetting
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.widget.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers

class NoPwdPayDialog(context: Context, private val password: String) : Dialog(context, R.style.BaseDialog) {

    /**
     * Receives true only after the server accepted the setting, and false when the user declines.
     */
    var callback: ((Boolean) -> Unit)? = null

    private var loadingDialog: VisionLoadingDialog? = null

    /**
     * Shown in the hint through amount.toString, so the default prints as 100.0.
     */
    var amount = 100.0

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.left).setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }

        findViewById<TextView>(R.id.right).setOnClickListener {
            // Loading appears before the login check; a guest sees the toast and the spinner
            // is hidden again.
            showLoading()
            requestPaySetting()
        }

        findViewById<IconFontView>(R.id.close).setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }
    }

    private fun requestPaySetting() {
        if (!UserHelper.isLoginUser2()) {
            hideLoading()
            AppToast.showToast("请先登录app")
            return
        }
        val userId = UserHelper.user.userId
        // Falls back to a fixed guest key when the logged-in user has no id.
        val cacheKey = userId ?: "guest"
        HttpApiFactory.relationApi.updateQuickPaySetting(true, password).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSingleObserver<QuickPaySetting>() {
            override fun onData(value: Optional<QuickPaySetting>) {
                // An absent result caches null under the key, and the callback still reports true.
                val setting = value.orNull()
                PayPasswordManager.quickPaySettings[cacheKey] = setting
                callback?.invoke(true)
                // Dismissing here also hides the loading dialog through the dismiss listener set
                // in onCreate.
                dismiss()
            }

            override fun onFailure(code: Int, err: String?) {
                super.onFailure(code, err)
                hideLoading()
                AppToast.showToast("网络异常")
            }
        })
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = VisionLoadingDialog(context)
        }
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_no_pwd_pay)
        bindClickListeners()
        // Every dismissal, including the success path, hides the spinner so it does not stay on
        // screen after this dialog closes.
        setOnDismissListener {
            hideLoading()
        }
    }

    override fun show() {
        super.show()
        findViewById<TextView>(R.id.content).text = context.getString(R.string.no_pwd_pay_hint, context.getString(R.string.app_name), amount.toString())
    }

}
