/*
 * Wraps the full list of filter rows, each a FilterBoxItemData.
 */
package com.brisazo.data.filter

import java.util.ArrayList

data class FilterBoxData(
    val list: ArrayList<FilterBoxItemData>
)
