/*
 * Lists three topic tabs, each with a key, a title and an index; fromKey maps an unknown key such
 * as "foo" to ALL.
 */
package com.brisazo.vision.vsnapp.square.detail

enum class SquareTopicTab(val key: String, val title: String, val index: Int) {
    ALL("all", "全部", 0),
    HOT("hot", "热门", 1),
    LATEST("latest", "最新", 2);

    companion object {
        fun fromKey(tabId: String): SquareTopicTab {
            return values().firstOrNull { it.key == tabId } ?: ALL
        }
    }
}
