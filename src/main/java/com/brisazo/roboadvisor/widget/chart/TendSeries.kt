/*
 * Names a series of TendValue entries; the value list may be null.
 */
package com.brisazo.roboadvisor.widget.chart

import com.brisazo.roboadvisor.data.TendValue

class TendSeries(val name: String, val values: List<TendValue>?)
