package com.brisazo.vision.vsnapp.pay.paypwd

/**
 * 支付密码设置，场景
 */
enum class PwdScene {
    // 支付密码
    PAY_PWD,
    // 登录密码
    LOGIN_PWD,
    // 换绑手机，输入短信验证码
    CHANGE_PHONE
}
