package com.brisazo.vision.vsnapp.me

/**
 * Wraps a single code string.
 */
class VerificationCode(val code: String)
