/*
 * Holds a start and an end DateTime that bound a selected span.
 */
package com.brisazo.elderwand.quote.chart.data

import org.joda.time.DateTime

class SelectRange(val startTime: DateTime, val endTime: DateTime)
