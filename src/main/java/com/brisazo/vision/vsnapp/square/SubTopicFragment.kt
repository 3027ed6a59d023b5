/*
 * Shows the sub-topic list for one topic, taking the topic from saved state or arguments in
 * onPreCreate so its id is known when the presenter is built. The topic's title fills the title
 * bar, and the back action finishes the host activity.
 */
package com.brisazo.vision.vsnapp.square

import com.brisazo.vision.vsnapp.square.topic.BaseTopicListFragment
import android.os.Bundle
import android.view.View
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.R
import com.belromex.appframework.widget.TitleBar

class SubTopicFragment : BaseTopicListFragment<SubTopicListPresenter>() {
    override fun getSourceName() = "超话列表页"

    private var topic: NewTopic? = null
    private var topicId: Int = 0

    override fun initViews() {
        super.initViews()

        val titleBar = view!!.findViewById<TitleBar>(R.id.title_bar)
        titleBar.setStyle(2)
        titleBar.tvTitle.text = topic?.title

        titleBar.setLeftTextAction(View.OnClickListener { activity!!.finish() })
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)

        loadTopic(savedInstanceState)
    }

    /**
     * Saved state wins over arguments; with neither, topic stays null, the title bar text is null
     * and topicId falls back to 0.
     */
    private fun loadTopic(savedInstanceState: Bundle?) {
        topic =
            (savedInstanceState?.getParcelable(TopicListActivity.Companion.KEY_TOPIC)
                ?: arguments?.getParcelable(TopicListActivity.Companion.KEY_TOPIC))
        topicId = topic?.id ?: 0
    }

    override fun createPresenter(): SubTopicListPresenter {
        // Passes topicId as loaded by onPreCreate, so a call made before that would pass 0.
        return SubTopicListPresenter(topicId, this)
    }
}
