/*
 * Pairs a course list with a link to the full list; isEmpty also covers a null list.
 */
package com.brisazo.data.topic

class FinancialCourseData(
    val list: List<FinancialCourse>? = null,
    val jumpListUrl: String? = null,
){
    fun isEmpty() = list.isNullOrEmpty()
}
