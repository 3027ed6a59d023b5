/*
 * Holds one page of a list result, along with its total, limit and page number.
 */
package com.brisazo.data

class PagerListResult<T> {
    var list: List<T>? = null
    var pager: Pager? = null
    class Pager {
        var total: Long = 0
        var limit: String? = null
        var page: String? = null
    }
}
