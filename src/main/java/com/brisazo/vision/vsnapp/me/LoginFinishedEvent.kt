package com.brisazo.vision.vsnapp.me

/**
 * EventBus event: a login attempt finished (LoginFinishedLiveData.publish posts it before the
 * result).
 */
class LoginFinishedEvent
