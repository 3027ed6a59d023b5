/*
 * One filter row with metadata, a sort value and a nullable, replaceable list of
 * FilterBoxItemContent options.
 */
package com.brisazo.data.filter

import java.util.ArrayList

class FilterBoxItemData(
    val id: Int,
    val name: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val sort: Int,
    val isDeleted: Boolean?,
    var options: ArrayList<FilterBoxItemContent>?
) {

}
