/*
 * Holds an event's id, cover, name, trend items and related stocks, each defaulting to null.
 */
package com.brisazo.data.square

import com.brisazo.data.VisionStock

class EventTrend(
    val id: Int? = null,
    val cover: String? = null,
    val name: String? = null,
    val eventTrends: List<EventTrendItem>? = null,
    val relatedStock: List<VisionStock>? = null
)
