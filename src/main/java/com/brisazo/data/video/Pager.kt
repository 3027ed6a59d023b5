package com.brisazo.data.video

/**
 * Paging values whose getters turn a null backing value into false or 0.
 */
class Pager {
    val nextPage: Boolean? = null
        get() = field ?: false
    val total: Int? = 0
        get() = field ?: 0
    val page: Int? = 0
        get() = field ?: 0
    val limit: Int? = 0
        get() = field ?: 0

}
