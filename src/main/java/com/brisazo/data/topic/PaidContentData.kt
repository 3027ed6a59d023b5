/*
 * One page of paid content; isEmpty ignores hasMore and checks only list.
 */
package com.brisazo.data.topic

class PaidContentData(
    val hasMore: Boolean? = null,
    val list: List<PaidContentItem>? = null
) {
    fun isEmpty(): Boolean {
        return list.isNullOrEmpty()
    }
}
