/*
 * Keeps topic results as a read-only List with a hasMore flag, and getItemType returns the type.
 */
package com.brisazo.data.main

import com.brisazo.data.square.NewTopic

class SearchAllTopicWrap(
    val hasMore: Boolean,
    val data: List<NewTopic>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
