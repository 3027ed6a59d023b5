package com.brisazo.vision.vsnapp.me

/**
 * EventBus event: the login dialog was closed. The base activity and fragment drop their pending
 * login-gated action on it when no login happened.
 */
class LoginDialogClosedEvent
