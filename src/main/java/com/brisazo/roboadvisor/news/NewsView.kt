/*
 * Callbacks through which the news presenter shows a first page, appends more pages or ends a
 * load-more.
 */
package com.brisazo.roboadvisor.news

import com.brisazo.roboadvisor.data.AnswerNews
import com.belromex.mvpframework.view.PageStateView

interface NewsView : PageStateView {

    fun showNewsList(list: List<AnswerNews.Data>?)

    fun showMoreNewsList(list: List<AnswerNews.Data>?)

    fun finishLoadMore()

}
