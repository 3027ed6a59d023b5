/*
 * Lists three rank kinds; fromValue matches a string to a constant name exactly and
 * case-sensitively, giving null for null or unmatched input.
 */
package com.brisazo.data

enum class RankType {
    live, quanzi, album;

    companion object {
        @JvmStatic
        fun fromValue(name: String?): RankType? {
            val values = RankType.values()
            for (v in values) {
                if (v.name == name) {
                    return v
                }
            }
            return null
        }
    }
}
