/*
 * Request values: a nullable followId and a flag that defaults to true.
 */
package com.brisazo.data.follow

data class FollowParam(
    val followId: String?,
    val flag: Boolean = true

)
