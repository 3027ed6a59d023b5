/*
 * Wraps the list of tag categories in rows, which may be null.
 */
package com.brisazo.data

class TagCategoryResult (
    var rows: List<TagCategory>? = null
)
