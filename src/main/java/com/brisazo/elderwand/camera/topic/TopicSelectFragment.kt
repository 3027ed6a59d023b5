/*
 * Shows the topic list inside a progress container and returns the user's choice to the calling
 * activity. The view starts in the progress state. TopicSelectPresenter loads topics when the
 * fragment first becomes visible, and the view methods below switch the container between loading,
 * content, empty and error as the presenter reports. Tapping a row ends the activity with
 * RESULT_OK and the topic, or null, under the extra key "data".
 */
package com.brisazo.elderwand.camera.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.camera.CBaseFragment
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.httpprovider.data.ewd.CommunityTopic
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_topic_select.*

class TopicSelectFragment : CBaseFragment<TopicSelectPresenter>(), TopicSelectView {

    private var adapter: TopicSelectAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_topic_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupProgressListener()
        setupRecyclerView()
        progress_content.showProgress()
    }

    private fun setupProgressListener() {
        progress_content.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            // Tapping the progress container retries: it switches to loading and reloads topics.
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadTopics()
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = TopicSelectAdapter().apply {
            // Logs an analytics event, adding id and title for a picked topic, then finishes the
            // host activity with the topic as its result.
            itemClickListener = { topic ->
                if (topic == null) {
                    AnalyticsTracker.track("话题选择页面", "不选择话题", HashMap())
                } else {
                    AnalyticsTracker.track("话题选择页面", "选择话题", mapOf("topicid" to topic.id, "topictitle" to topic.title))
                }
                val intent = Intent().apply {
                    putExtra("data", topic)
                }
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            }
        }
        topic_recycler_view.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        topic_recycler_view.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): TopicSelectPresenter {
        return TopicSelectPresenter(this)
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showTopics(topics: List<CommunityTopic>?) {
        // A null list is shown as an empty one.
        adapter?.topics = topics ?: listOf()
    }

}
