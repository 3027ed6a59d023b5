/*
 * Pairs a total, 0 by default, with an optional list of targetUsers.
 */
package com.brisazo.data

data class UnlockUserData(val total: Int = 0, val targetUsers: List<SimpleUser>? = null)
