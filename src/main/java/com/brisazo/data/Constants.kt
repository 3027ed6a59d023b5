/*
 * Shared constants: one zero and three negative state codes, a time zone ID, two string tags, and
 * preference file and key names.
 */
package com.brisazo.data

object Constants {

    const val STATE_UNKNOWN = 0
    const val STATE_OVERFLOW = -1
    const val STATE_COLLAPSED = -2
    const val STATE_EXPAND = -3

    const val TIME_ZONE_SHANGHAI = "Asia/Shanghai"

    const val FREE = "free"
    const val CHARGEABLE = "chargeable"

    const val PREF_FILE_SHOW_FOLLOW = "pref_file_show_follow"
    const val PREF_KEY_SHOW_FOLLOW = "pref_key_show_follow"
}
