/*
 * Shows one ViewPager page per AssistBackQues, each built from an AssistQuestionViewHolder2 that
 * is cached by position until its page is destroyed or the list is replaced. Taps on a page go to
 * itemClick together with pageTitle and the question's suffix.
 */
package com.brisazo.roboadvisor.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.brisazo.roboadvisor.data.QueryAnswerConfigData.AssistBackQues
import com.brisazo.roboadvisor.viewholder.AssistQuestionViewHolder2
import com.belromex.viewholder.ViewHolderBinder

class AssistQuestionPagerAdapter(
    val pageTitle: String,
    val itemClick: (suffix: String) -> Unit
) : PagerAdapter() {
    /**
     * Holders keyed by page position. An entry lives from instantiateItem until destroyItem or
     * updateQuestions removes it.
     */
    private val pageViews = mutableMapOf<Int, AssistQuestionViewHolder2>()
    private var questions: List<AssistBackQues> = mutableListOf()

    fun updateQuestions(data: List<AssistBackQues>) {
        questions = data
        // Cached holders belong to the old list, so they are dropped before the pager rebuilds its
        // pages.
        pageViews.clear()
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create all pages
        // instead of keeping stale ones.
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return questions.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        pageViews.remove(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position past the end of questions yields Unit rather than a page view.
        return questions.getOrNull(position)?.let { questions ->
            val viewHolder =
                pageViews[position] ?: AssistQuestionViewHolder2.create(container) {
                    // The click handler and suffix are set only when a new holder is created. A
                    // cached holder keeps the ones it was built with.
                    it.setItemClick(pageTitle, itemClick)
                    it.suffix = questions.suffix
                }.apply {
                    pageViews[position] = this
                }
            // The holder is attached to the container before its data is bound, and its root view
            // becomes the page key that isViewFromObject compares.
            ViewHolderBinder.bindViewHolder(container, viewHolder)
            viewHolder.bind(questions)
            viewHolder.view
        } ?: Unit
    }
}
