/*
 * Shows the square topic list under a title bar whose text comes from the fragment's arguments,
 * and supplies a SquareTopicPresenter that fetches pages of the general topic list. The title is
 * read in onCreate so it is ready when initViews fills the title bar.
 */
package com.brisazo.vision.vsnapp.square

import com.brisazo.vision.vsnapp.square.topic.BaseTopicListFragment
import android.os.Bundle
import android.view.View
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.R
import com.belromex.appframework.widget.TitleBar
import fc.recycleview.LoadMoreRecycleView
import org.jetbrains.anko.bottomPadding

class SquareTopicFragment : BaseTopicListFragment<SquareTopicPresenter>() {
    override fun getSourceName() = "股谈页"

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(TopicListActivity.Companion.KEY_TITLE)
    }

    override fun initViews() {
        super.initViews()

        val titleBar = view!!.findViewById<TitleBar>(R.id.title_bar)
        titleBar.tvTitle.text = title

        val squareLoadMoreRc = view!!.findViewById<LoadMoreRecycleView>(R.id.square_load_more_rc)
        // Pads the list bottom by 26 dp, or 0 if no context is attached; with clipping turned off,
        // items scroll into that padding instead of being cut at it.
        squareLoadMoreRc.bottomPadding = context?.dp2px(26f) ?: 0
        squareLoadMoreRc.clipToPadding = false

        titleBar.setLeftTextAction(View.OnClickListener { onBackClick() })
    }

    override fun createPresenter(): SquareTopicPresenter {
        return SquareTopicPresenter(this)
    }
}
