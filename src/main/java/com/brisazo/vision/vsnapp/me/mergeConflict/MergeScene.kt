/*
 * Scenes sent with the merge request by their Int value; fromValue maps any unknown value to
 * LOGIN.
 */
package com.brisazo.vision.vsnapp.me.mergeConflict

enum class MergeScene(val value: Int) {
    LOGIN(2),
    ACCOUNT_SETTING(3);

    companion object {
        fun fromValue(value: Int): MergeScene {
            return values().find { it.value == value } ?: LOGIN
        }
    }
}
