package com.brisazo.vision.vsnapp.me.login

/**
 * 登录页面宿主通知接口
 *
 * [PhoneLoginDelegate] 通过此接口请求宿主 UI 层的响应：
 *
 * - onOneKeyLoginRequested   点击一键登录
 * - onPasswordLoginRequested 点击账号密码登录
 * - onPrivacyClick           点击"隐私声明"
 * - showMessage              向用户提示消息
 * - onPageHidden             委托取消时通知宿主
 * - onDisclaimerClick        点击"免责声明"
 * - hideLoading3             隐藏 Loading
 * - onWechatLoginRequested   点击微信登录
 * - onAgreementRequired      校验协议前通知宿主
 * - onServiceProtocolClick   点击"服务协议"
 */
interface LoginPageListener : LoginResultListener {

  /** 点击一键登录 */
  fun onOneKeyLoginRequested()

  /** 点击账号密码登录 */
  fun onPasswordLoginRequested()

  /** 点击"隐私声明" */
  fun onPrivacyClick()

  /** 向用户提示消息 */
  fun showMessage(msg: String)

  /** 委托取消时通知宿主 */
  fun onPageHidden()

  /** 点击"免责声明" */
  fun onDisclaimerClick()

  /** 隐藏 Loading */
  fun hideLoading3()

  /** 点击微信登录 */
  fun onWechatLoginRequested()

  /** 校验协议前通知宿主 */
  fun onAgreementRequired()

  /** 点击"服务协议" */
  fun onServiceProtocolClick()
}
