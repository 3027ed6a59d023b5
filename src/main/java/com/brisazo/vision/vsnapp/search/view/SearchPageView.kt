/*
 * The contract SearchFragmentPresenter drives: page data, an error with code and message, loading,
 * a ranking list that may be null, and the local history list.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.main.SearchPageData
import com.brisazo.data.topic.TopicRank
import com.belromex.mvpframework.view.BaseView

interface SearchPageView : BaseView {
    fun showPageData(data: SearchPageData)
    fun showError(code : Int , msg : String?)
    fun showLoading()
    fun showRanking(rankings : List<TopicRank>?)
    fun showHistory(historyList : List<String>)
}
