/*
 * Holds mutable quote screen state; integer fields start at -1, strings empty, stock null.
 */
package com.brisazo.vision.vsnapp.support

import com.brisazo.data.VisionStock

class QuoteState {
    var tabIndex = -1
    var selectedIndex = -1
    var keyword = ""
    var market = ""
    var stock: VisionStock? = null
    var refreshInterval = -1
    var pageSize = -1
}
