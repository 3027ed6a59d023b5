/*
 * A user's quick pay settings: an on/off switch and a payment limit.
 */
package com.brisazo.data.pay

class QuickPaySetting(
        val id: Long,
        val userId: String?,
        val onOff: Boolean?,
        val payLimit: Double?
)
