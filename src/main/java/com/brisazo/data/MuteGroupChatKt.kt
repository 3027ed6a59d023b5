/*
 * Two string constants that Java code sees on the MuteGroupChatKt class.
 */
@file:JvmName("MuteGroupChatKt")

package com.brisazo.data

const val MUTE_TYPE_ALL = "all"
const val MUTE_TYPE_SCOPE = "scope"
