/*
 * Callback contract reporting a changed tag category together with its position.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import com.brisazo.data.TagCategory

interface OnCategoryTagsListener {
    fun onCategoryTagsChanged(category: TagCategory, position: Int)
}
