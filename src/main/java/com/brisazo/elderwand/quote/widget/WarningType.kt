package com.brisazo.elderwand.quote.widget

/**
 * Pairs each warning kind with an integer code; fromCode returns PRICE_UP for null or unmatched
 * codes.
 */
enum class WarningType(val code: Int) {
    PRICE_UP(1),
    PRICE_DOWN(2),
    PERCENTAGE_UP(3),
    PERCENTAGE_DOWN(4);

    companion object {
        fun fromCode(code: Int?): WarningType {
            return code?.let {
                values().find { it.code == code }
            } ?: PRICE_UP
        }
    }
}
