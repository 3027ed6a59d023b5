/*
 * Describes a category of tags and tracks which of its tags are selected. Selections are matched
 * by tagId, so a tag is held at most once. addSelected and addDefaultSelected fill a private list,
 * removeSelected drops entries from it, and selectedCount and isSelectRequired read it back.
 * maxCount turns max into a limit, but nothing in this class enforces that limit.
 */
package com.brisazo.data

import com.brisazo.data.user.Tag

class TagCategory(
    val id: Int? = null,
    val isShow: Boolean? = null,
    val kind: String? = null,
    val max: Int? = null,
    val name: String? = null,
    val required: Boolean? = null,
    var tags: List<Tag>? = null,
) {

    // A negative max means there is no limit.
    val maxCount: Int
        get() {
            // A null max falls back to 1, so a null max gives 1, a max of 3 gives 3 and a max of
            // -1 gives Int.MAX_VALUE.
            val n = max ?: 1
            if (n < 0) return Int.MAX_VALUE
            return n
        }

    private var _selectedTags: MutableList<Tag>? = null
    val selectedCount: Int
        get() = _selectedTags?.size ?: 0

    private var _selected = false

    var isSelected: Boolean
        get() {
            return _selected
        }
        set(value) {
            _selected = value
        }

    fun isRequired(): Boolean {
        return required ?: false
    }

    val isSelectRequired: Boolean
        get() {
            val selectedCount = selectedCount
            val isRequired = isRequired()
            // A required category passes only when at least one tag is selected, and a category
            // that is not required always passes.
            if (isRequired) {
                return selectedCount > 0
            }
            return true
        }

    fun addSelected(tag: Tag): Boolean {
        if (_selectedTags == null) _selectedTags = mutableListOf()
        // A repeated tagId is rejected and reported as false, even when the other fields differ.
        if (_selectedTags!!.any { it.tagId == tag.tagId }) {
            return false
        }
        _selectedTags?.add(tag)
        return true
    }

    fun removeSelected(tag: Tag) {
        _selectedTags?.removeAll { it.tagId == tag.tagId }
    }

    fun addDefaultSelected(defaultTags: List<Tag>) {
        if (_selectedTags == null) _selectedTags = mutableListOf()
        val tags = tags
        if (tags.isNullOrEmpty()) return

        for (defaultTag in defaultTags) {
            // Only defaults whose tagId appears in this category's tags are added, and addSelected
            // skips any that are already selected.
            if (tags.any { it.tagId == defaultTag.tagId }) {
                addSelected(defaultTag)
            }
        }
    }

    companion object {
        const val KIND_STOCK = "stock"
    }
}
