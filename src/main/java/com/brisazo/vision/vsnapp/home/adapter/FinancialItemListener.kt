/*
 * Click callbacks for financial schools and financial courses, one method for each kind of item.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.topic.FinancialCourse
import com.brisazo.data.topic.FinancialSchool

interface FinancialItemListener {

    fun onSchoolClick(school: FinancialSchool)

    fun onCourseClick(course: FinancialCourse)
}
