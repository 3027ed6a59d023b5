/*
 * Extends the shared module header with a nullable, replaceable list of T, and passes the other
 * fields to the base.
 */
package com.brisazo.data.main

open class AlmightyListModule<T>(
    id: Long? = null,
    moreJumpUrl: String? = null,
    title: String? = null,
    hasMore: Boolean? = null,
    moreText: String? = null,
    var list: List<T>? = null,
    icon: String? = null,
    layoutStyle: LayoutStyle? = null
) : AlmightyModule(id, moreJumpUrl, title, hasMore, moreText, icon, layoutStyle)
