/*
 * Maps an action string to one of three right-hand actions.
 */
package com.brisazo.vision.vsnapp.support.webview.data

enum class RightAction(val value: String) {
    SHARE("share"), MORE("more"), UPLOAD("upload");
    companion object {
        fun fromValue(value: String): RightAction? {
            // Every "_Android" occurrence is stripped, so "share_Android" maps to SHARE; unmatched
            // values give null.
            val formatValue = value.replace("_Android", "")
            RightAction.values().forEach {
                if (it.value == formatValue) {
                    return it
                }
            }
            return null
        }
    }
}
