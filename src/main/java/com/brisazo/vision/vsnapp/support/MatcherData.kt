package com.brisazo.vision.vsnapp.support

import com.brisazo.data.VisionStock

/**
 * One "$name$" stock tag found in a text: where it stood (start, end) and what it read, the text
 * that replaces it, where that text stands after the replacement (spanStart, spanEnd) and the stock
 * it names.
 */
class MatcherData {
    var start: Int = 0
    var end: Int = 0
    var matchText: String = ""
    var replaceText: String = ""
    var spanStart: Int = 0
    var spanEnd: Int = 0
    var stock: VisionStock? = null
}
