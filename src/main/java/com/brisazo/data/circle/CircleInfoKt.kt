/*
 * Compares circle membership statuses, treating null the same as NONE when the receiver is NONE.
 */
@file:JvmName("CircleInfoKt")

package com.brisazo.data.circle

fun CircleUserStatus.isSameStatus(circleStatus: CircleUserStatus?): Boolean {
    if (this == CircleUserStatus.NONE) {
        return circleStatus == null || circleStatus == CircleUserStatus.NONE
    }
    return this == circleStatus
}
