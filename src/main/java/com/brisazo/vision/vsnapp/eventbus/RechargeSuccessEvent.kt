/*
 * Carries an isFirstRecharge flag that is private but still part of equals, hashCode and toString.
 */
package com.brisazo.vision.vsnapp.eventbus

data class RechargeSuccessEvent(
    private val isFirstRecharge: Boolean,
)
