package com.brisazo.vision.vsnapp.support.getui

import com.igexin.sdk.PushService

/**
 * 个推 SDK 的推送服务，直接继承即可
 */
class CorePushService : PushService()
