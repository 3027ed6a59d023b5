/*
 * Page view contract that also receives the filtered tag category list, which may be null.
 */
package com.brisazo.vision.vsnapp.creator.label

import com.brisazo.data.TagCategory
import com.belromex.mvpframework.view.PageStateView

interface LabelSelectorView : PageStateView {
    fun showTagCategories(categories: List<TagCategory>?)
}
