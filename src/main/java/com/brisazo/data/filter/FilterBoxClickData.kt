/*
 * Holds one filter click: the clicked option, its row's title, and selected options for that row
 * and overall.
 */
package com.brisazo.data.filter

import java.util.ArrayList

class FilterBoxClickData {
    var allRowSelectedList: ArrayList<FilterBoxItemContent>? = null
    var currentRowSelectedList: ArrayList<FilterBoxItemContent>? = null
    var filterRowTitle: String? = null
    var clickItemData: FilterBoxItemContent? = null
}
