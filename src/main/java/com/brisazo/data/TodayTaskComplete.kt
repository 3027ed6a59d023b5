/*
 * Carries a completed task's title, text and point value, each nullable.
 */
package com.brisazo.data

class TodayTaskComplete(val title: String?, val text: String?, val point: Int?)
