package com.brisazo.vision.vsnapp.common.feed

/**
 * Direction passed along when loading a page of the feed.
 *
 * @property value Direction name as a string.
 */
enum class ScrollDirection(val value: String) {
    /**
     * Sent to the server as the lowercase string in value, not as the enum name.
     */
    UP("up"),
    DOWN("down")
}
