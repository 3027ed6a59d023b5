package com.brisazo.vision.vsnapp.me

/**
 * Pairs a success flag with an optional message.
 */
class StatusMessage(val success: Boolean, val message: String?)
