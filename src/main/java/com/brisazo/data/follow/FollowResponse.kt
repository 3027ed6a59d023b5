/*
 * Links a userId to a followId, with an id and timestamps, all nullable strings.
 */
package com.brisazo.data.follow

data class FollowResponse(
    val id: String?,
    val userId: String?,
    val followId: String?,
    val createdAt: String?,
    val updatedAt: String?
)
