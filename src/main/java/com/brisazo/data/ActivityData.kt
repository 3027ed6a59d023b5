/*
 * Pairs a page of activities with its paging info and exposes the list as never null.
 */
package com.brisazo.data

import com.brisazo.data.video.Pager

data class ActivityData(private val data: List<Activity>? = null, val pager: Pager? = null) {
    val activities: List<Activity> get() = data ?: emptyList()
}
