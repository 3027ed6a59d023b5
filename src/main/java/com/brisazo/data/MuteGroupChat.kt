package com.brisazo.data

/**
 * A mute request with a required flag and an optional target type and list of user ids.
 */
class MuteGroupChat(
        val targetType: String? = null,
        val userIds: List<String>? = null,
        val mute: Boolean
)
