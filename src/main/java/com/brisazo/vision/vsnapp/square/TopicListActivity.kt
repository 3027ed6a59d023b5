/*
 * Hosts one topic list screen chosen from its launch data: a sub-topic list when a topic is
 * supplied, the square list when only a title is. Both values are read from saved state before the
 * intent and written back in onSaveInstanceState, so a recreated activity picks the same list. If
 * neither is usable the activity closes at once.
 */
package com.brisazo.vision.vsnapp.square

import com.brisazo.vision.vsnapp.square.topic.SquareTopicListFactory
import com.brisazo.vision.vsnapp.square.topic.SubTopicFragmentFactory
import android.os.Bundle
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class TopicListActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    private var topic: NewTopic? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_subtopic)

        loadIntentData(savedInstanceState)

        // A given topic opens its sub-topic list; otherwise a non-blank title opens the square list
        topic.let {
            if (it != null) {
                // Skips adding when a fragment with this class-name tag already exists, such as
                // one restored by the fragment manager after recreation, so no duplicate is
                // stacked.
                if (supportFragmentManager.findFragmentByTag(SubTopicFragment::class.java.simpleName) == null) {
                    addFragment(SubTopicFragmentFactory.newInstance(it))
                }
            } else {
                val subTitle = title
                // A null, empty or whitespace-only title counts as missing and leads to finish().
                if (!subTitle.isNullOrBlank()) {
                    if (supportFragmentManager.findFragmentByTag(SquareTopicFragment::class.java.simpleName) == null) {
                        addFragment(SquareTopicListFactory.newInstance(subTitle))
                    }
                } else {
                    finish()
                }
            }
        }
    }

    private fun loadIntentData(savedInstanceState: Bundle?) {
        topic =
            savedInstanceState?.getParcelable(KEY_TOPIC) ?: intent.getParcelableExtra(KEY_TOPIC)
        title =
            savedInstanceState?.getString(KEY_TITLE) ?: intent.getStringExtra(KEY_TITLE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState?.putParcelable(KEY_TOPIC, topic)
        outState?.putString(KEY_TITLE, title)
    }

    companion object {
        const val KEY_TOPIC = "KEY_TOPIC"
        const val KEY_TITLE = "KEY_TITLE"
    }
}
