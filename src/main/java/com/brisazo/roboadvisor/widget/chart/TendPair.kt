/*
 * Holds one industry TendValue and one market TendValue together as a pair.
 */
package com.brisazo.roboadvisor.widget.chart

import com.brisazo.roboadvisor.data.TendValue

class TendPair(val industryValue: TendValue, val marketValue: TendValue)
