/*
 * Recommended authors with a jump URL, in a data class whose fields both default to null.
 */
package com.brisazo.data.main

data class SearchRecommendAuthor(val list: MutableList<FollowAnchorInfo>? = null, val jumpUrl: String? = null)
