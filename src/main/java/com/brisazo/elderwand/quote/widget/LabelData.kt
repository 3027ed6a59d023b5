package com.brisazo.elderwand.quote.widget

/**
 * One tag of a LabelLayout: its id, the name shown, whether it is the "全部" tag that stands for
 * every other one, and whether it is selected.
 */
class LabelData(val id: String, val name: String, val isAll: Boolean = name == "全部") {
    var isSelected: Boolean = false
}
