/*
 * Pairs a list of FinancialSchool entries with a list of hot courses, both nullable.
 */
package com.brisazo.data.topic

class FinancialCourseItem(
     val list: List<FinancialSchool>? = null,
    val hotCourse: List<FinancialCourse>? = null,
)
