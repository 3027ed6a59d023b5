/*
 * Wraps one nullable list of User, and data class equality compares that list.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

data class LiveRankTop3List(val list: List<User>?)
