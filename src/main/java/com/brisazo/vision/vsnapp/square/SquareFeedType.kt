/*
 * Maps each square feed type to its string value, currently only today.
 */
package com.brisazo.vision.vsnapp.square

enum class SquareFeedType(val value: String) {
    TODAY("today")
}
