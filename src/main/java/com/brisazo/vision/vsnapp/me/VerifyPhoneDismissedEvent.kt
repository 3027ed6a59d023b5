package com.brisazo.vision.vsnapp.me

/**
 * 验证手机号弹窗已关闭
 */
class VerifyPhoneDismissedEvent
