package com.brisazo.vision.vsnapp.me

/**
 * 登录弹窗显示（新弹出或更新已显示的弹窗）
 */
class ShowLoginEvent
