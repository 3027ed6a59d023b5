package com.brisazo.vision.vsnapp.me

/**
 * 登录后需要绑定微信
 */
class BindWechatEvent
