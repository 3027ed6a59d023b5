/*
 * Holds the fields of a calendar reminder, all nullable with null defaults, so any subset may be
 * left out.
 */
package com.brisazo.vision.vsnapp.support.webview.handler.action

import com.brisazo.vision.vsnapp.INoproguard

class CalendarData(
    val title: String? = null,
    val notes: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val url: String? = null,
    val isAdded: Boolean? = null,
    val alarms: List<Long>? = null
) : INoproguard
