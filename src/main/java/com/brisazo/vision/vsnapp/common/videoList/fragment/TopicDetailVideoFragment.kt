/*
 * Shows videos and comments for one topic on one tab. The topic id and tab come from arguments in
 * onBundleReady and are passed to the presenter and to the full-screen params. openPublish either
 * shows the login flow or launches the publish screen with request code 100. onActivityResult
 * picks up the returned comment, marks it local, inserts it at the top of the list and scrolls
 * there. Pull-to-refresh is turned off.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoRecommendView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.TopicDetailVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.TopicDetailVideoPresenter
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.square.PublishActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicTab
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.belromex.appframework.BaseActivity

class TopicDetailVideoFragment : BaseVideoFragment<TopicDetailVideoPresenter>(), ShortVideoRecommendView {

    companion object {
        /**
         * The "TOPIC_ID" and "tab_id" keys must match the ones read in onBundleReady.
         */
        fun newInstance(topicId: String, tabId: String): TopicDetailVideoFragment {
            val topicDetailVideoFragment = TopicDetailVideoFragment()
            val bundle = Bundle()
            bundle.putString("TOPIC_ID", topicId)
            bundle.putString("tab_id", tabId)
            topicDetailVideoFragment.arguments = bundle
            return topicDetailVideoFragment
        }
    }

    /**
     * Stays empty, with the ALL tab, until onBundleReady runs.
     */
    private var topicId = ""
    private var tab = SquareTopicTab.ALL

    override fun createVideoAdapter(): BaseVideoAdapter {
        return TopicDetailVideoAdapter(requireActivity(), requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)).apply {
            setShowPointInfo(true)
            setListener(this@TopicDetailVideoFragment)
        }
    }

    override fun createFullScreenParams(item: ShortVideo): FullScreenParams? {
        // Unlike the sibling fragments, this builds params even when topicId is empty.
        return FullScreenVideoFactory.createTopicDetailParams(item, topicId)
    }

    override fun getPageTitle(): String {
        return "话题详情页"
    }

    override fun createPresenter(): TopicDetailVideoPresenter {
        return TopicDetailVideoPresenter(this, topicId, tab)
    }


    /**
     * Returns true only when the publish screen was launched. If the user is logged out, login is
     * shown and false is returned. If the user is logged in but topicId is not an integer (for
     * example "" or "abc"), nothing happens and false is returned. A topicId of "42" sets
     * newTopic.id to 42.
     */
    fun openPublish(topicTitle: String): Boolean {
        val bindPhoneUtil = BindPhoneLoginUtil
        if (!bindPhoneUtil.isLoggedIn()) {
            // Passes the host as the loading activity only if it is a BaseActivity, otherwise
            // null.
            bindPhoneUtil.setLoadingActivity(activity as? BaseActivity<*>)
            bindPhoneUtil.showLogin(this)
        } else {
            val newTopic = NewTopic()
            topicId.toIntOrNull()?.let {
                newTopic.id = it
                newTopic.title = topicTitle
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(
                    PublishActivity.newTopicIntent(requireActivity(), "写观点", newTopic), 100
                )
                return true
            }
        }
        return false

    }

    /**
     * When local is true, the comment is marked "local" before it is inserted at the top. The
     * scroll to position 0 keeps the new item in view. With a null adapter the insert is skipped,
     * but the scroll still runs.
     */
    private fun insertComment(comment: NewComment, local: Boolean) {
        if (local) {
            comment.status = "local"
        }
        (videoAdapter as TopicDetailVideoAdapter?)?.insertVideoItem(comment)
        requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view).scrollToPosition(0)
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        // Missing arguments give an empty topicId and the ALL tab, because fromKey then receives
        // ALL's own key.
        topicId = arguments?.getString("TOPIC_ID") ?: ""
        tab = SquareTopicTab.fromKey(arguments?.getString("tab_id") ?: SquareTopicTab.ALL.key)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 100 that carries a "comment_data" comment is inserted.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                data?.getParcelableExtra<NewComment>("comment_data")?.let {
                    insertComment(it, true)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshEnabled(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
