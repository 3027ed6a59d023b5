package com.brisazo.vision.vsnapp.me.login

import com.belromex.mvpframework.view.BaseView

/**
 * 登录
 */
interface LoginView : BaseView
