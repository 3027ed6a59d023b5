/*
 * As a data class, its equality and copy cover all four nullable, reassignable fields of the
 * search page.
 */
package com.brisazo.data.main

import com.brisazo.data.live.NLiveBanner

data class SearchPageData(
    var searchList: MutableList<HotSearch>?,
    var bannerList: MutableList<NLiveBanner>?,
    var authorRank: SearchRecommendAuthor?,
    var keywordSearchList: MutableList<KeywordSearch>?
)
