package com.brisazo.data.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The navigation data that opens the quote tab on one of its tabs.
 */
@Parcelize
class QuotationCategory(val type: Type?) : Parcelable {

    /** The quote screen's tabs, by their index in its fixed numbering. */
    enum class Type(val index: Int) {
        OPTIONAL(0),
        MARKET(1),
        XUANGU(2),
        SIMULATE(3)
    }
}
