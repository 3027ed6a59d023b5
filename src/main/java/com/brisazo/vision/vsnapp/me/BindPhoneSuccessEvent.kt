package com.brisazo.vision.vsnapp.me

/**
 * 绑定手机号成功
 */
class BindPhoneSuccessEvent
