/*
 * Holds one page of comments with paging data; limit and page are strings, and both totals are
 * Longs starting at 0.
 */
package com.brisazo.data.circle

import com.brisazo.data.user.NewComment

class CircleDynamicCommentList {
    var list: List<NewComment>? = null

    var pager: Pager? = null

    var totalCount: Long = 0L

    class Pager {
        var limit: String? = null
        var page: String? = null
        var total: Long = 0L
    }
}
