/*
 * Login view callbacks: WechatLoginPresenter calls onPageHidden before exchanging a code and
 * hideLoading3 on failures.
 */
package com.brisazo.vision.vsnapp.me.login

interface LoginView2 : LoginResultListener {
    fun onPageHidden()
    fun hideLoading3()
}
