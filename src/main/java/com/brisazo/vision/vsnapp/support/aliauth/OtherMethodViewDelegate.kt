/*
 * Binds the alternative-login layout shown on the one-key login page and forwards its three
 * callbacks to AliPhoneAuthUtil. onViewCreated must run before any click, because it creates the
 * binding and registers this object on otherLoginView. Only the WeChat path checks the config's
 * auth flag.
 */
package com.brisazo.vision.vsnapp.support.aliauth

import android.view.View
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.brisazo.vision.vsnapp.databinding.OneLoginOtherMethedViewBinding
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.PageLifecycle
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference

class OtherMethodViewDelegate(uiConfig: AuthHelperBase) : AbstractPnsViewDelegate(), PageLifecycle {

  private var binding: OneLoginOtherMethedViewBinding? = null
  private val tag = "OneLoginSwitchViewDelegate"

  /**
   * Held weakly so the delegate does not keep the config alive. Once the config is collected,
   * get() yields null and onStart treats the flag as not enabled, so it shows the toast.
   */
  private val uiConfigRef = WeakReference(uiConfig)

  private fun bindClickListener() {
    binding?.otherLoginView?.let {
      it.setClickListener(this)
    }
  }

  override fun onStart() {
    LogUtil.d(tag, "===onClickWechatLogin")
    if (if (uiConfigRef.get()?.isAuthEnabled() == true) {
          AliPhoneAuthUtil.onWechatLoginClick()
          true
        } else {
          null
        } ?: false) {
    } else {
      AppToast.showToast("同意服务条款才可以登录")
    }
  }

  override fun onRetry() {
    LogUtil.d(tag, "===onClickPhoneCodeLogin")
    AliPhoneAuthUtil.onSmsLoginClick()
  }

  override fun onFinish2() {
    LogUtil.d(tag, "===onClickAccountLogin")
    AliPhoneAuthUtil.onPasswordLoginClick()
  }

  override fun onViewCreated(view: View?) {
    if (null != view) {
      binding = OneLoginOtherMethedViewBinding.bind(view)
      bindClickListener()
    }
  }
}
