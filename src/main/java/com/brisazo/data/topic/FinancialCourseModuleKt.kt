/*
 * Lets a nullable FinancialCourseData be tested in one call; null counts as empty.
 */
@file:JvmName("FinancialCourseModuleKt")

package com.brisazo.data.topic

fun FinancialCourseData?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()
