/*
 * Holds invite reminder text and points; invitePoint reads a null point as zero.
 */
package com.brisazo.data.user

class InviteRemind (
    val point: Int?,
    val text: String?,
    val description: String?
) {
    val invitePoint: Int
        get() = point ?: 0
}
