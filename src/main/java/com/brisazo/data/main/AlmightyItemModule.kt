/*
 * Extends the shared module header so it also carries one nullable item of type T, and passes
 * every other field to the base.
 */
package com.brisazo.data.main

open class AlmightyItemModule<T>(
    id: Long? = null,
    moreJumpUrl: String? = null,
    title: String? = null,
    hasMore: Boolean? = null,
    moreText: String? = null,
    val item: T? = null,
    icon: String? = null,
    layoutStyle: LayoutStyle? = null
) : AlmightyModule(id, moreJumpUrl, title, hasMore, moreText, icon, layoutStyle)
