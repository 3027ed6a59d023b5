package com.brisazo.data.user

/**
 * description ：密码登录参数的datemodel
 * 密码登录时需要用到
 */
data class PwdLoginParam(
    //手机号
    var phone: String,
    //密码
    var password: String,
    val distinctId: String
)
