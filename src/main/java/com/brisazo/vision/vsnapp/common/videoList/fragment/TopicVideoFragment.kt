/*
 * Flow-style video page for one topic. The topic is read from the required "key_topic" argument in
 * onPreCreate. The category id of its selected entry drives both the presenter and the full-screen
 * params. The adapter's visible height excludes the header, and refresh is disabled.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import com.brisazo.data.square.NewTopic
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.callback.ShortVideoPageView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.HomeFlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.TopicVideoPresenter

class TopicVideoFragment : BaseFlowVideoFragment2<TopicVideoPresenter>(), ShortVideoPageView {

    /**
     * Reading this before onPreCreate has run throws, because it is lateinit.
     */
    private lateinit var topic: NewTopic

    /**
     * Null when the topic has no selection or the selection has no category id.
     */
    private fun getCategoryId(): Int? {
        val select = topic.selected
        return select?.categoryId
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        readTopicArgument(savedInstanceState)
    }

    private fun readTopicArgument(savedInstanceState: Bundle?) {
        // Always read from arguments, even when saved state exists. Missing arguments or a missing
        // topic throw.
        topic = requireArguments().getParcelable("key_topic")!!
    }

    override fun createAdapter(): HomeFlowVideoAdapter {
        return super.createAdapter().apply {
            // For example, a screen height of 2400 minus a header offset of 300 gives a visible
            // height of 2100.
            setVisibleHeight(getScreenHeight() - getHeaderOffset())
        }
    }

    override fun createFullScreenParams(item: ShortVideo): FullScreenParams? {
        // With no category id, no full-screen params are built.
        return getCategoryId()?.let { FullScreenVideoFactory.createTopicParams(item, it) }
    }

    override fun createPresenter(): TopicVideoPresenter {
        return TopicVideoPresenter(this, getCategoryId());
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageTitle(): String {
        return "话题详情页"
    }
}
