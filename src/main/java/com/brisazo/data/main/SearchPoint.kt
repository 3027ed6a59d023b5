/*
 * A comment search result whose list and traceId stay null until assigned.
 */
package com.brisazo.data.main

import com.brisazo.data.user.NewComment

class SearchPoint {
    var list: MutableList<NewComment>? = null
    var traceId: String? = null
}
