/*
 * One filter option with its id and group id; isSelected is its only mutable field and starts
 * false.
 */
package com.brisazo.data.filter

data class FilterBoxItemContent(
    val name: String,
    val id: Int,
    val groupId: Int,
    var isSelected: Boolean = false
)
