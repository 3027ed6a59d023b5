/*
 * Asks subscribers to run a search for the given text and entry type; two instances are equal
 * exactly when both text and type match, so duplicates compare by value.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.vision.vsnapp.search.SearchEntryType

class GoSearchEvent(val searchText: String, val type: SearchEntryType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoSearchEvent) return false

        if (searchText != other.searchText) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines both fields as 31 * searchText.hashCode() + type.hashCode(), matching the fields
     * equals checks.
     */
    override fun hashCode(): Int {
        var result = searchText.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoSearchEvent(searchText=$searchText, type=$type)"
    }
}
