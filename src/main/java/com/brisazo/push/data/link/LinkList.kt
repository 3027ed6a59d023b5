/*
 * Groups two nullable lists of link entries: a top list and records.
 */
package com.brisazo.push.data.link

data class LinkList(
    val topList: List<LinkListData>? = null,
    val records: List<LinkListData>? = null
)
