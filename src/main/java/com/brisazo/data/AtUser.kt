/*
 * Contract for a mentionable user; only atUserType and atPinFirst are non-null.
 */
package com.brisazo.data

import com.brisazo.data.groupchat.JdsUserType

interface AtUser {

    val atUserId: String?

    val atUserType: JdsUserType

    val atNickname: String?

    val atAvatar: Any?

    val atPinFirst: String

    val atVipType: Int?
}
