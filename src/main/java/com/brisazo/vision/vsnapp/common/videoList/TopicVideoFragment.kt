/*
 * Shows a list of short videos for one topic, built on BaseVideoFragment and TopicVideoView.
 * initData takes the topic from the fragment arguments. The presenter and fullscreen argument then
 * get the selected category id, and the adapter gets the selected entry and recommendations with
 * an empty item list. Topic, tag and stock events gain a fixed subjecttype param. Views found by
 * id are cached until onDestroyView clears them.
 */
package com.brisazo.vision.vsnapp.common.videoList

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.Tag
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.adapter.TopicVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.brisazo.vision.vsnapp.common.videoList.view.TopicVideoView
import com.brisazo.vision.vsnapp.common.videoList.presenter.TopicVideoPresenter

class TopicVideoFragment : BaseVideoFragment(), TopicVideoView {
    /**
     * lateinit, so setupViews, createAdapter or getFullscreenArgument running before initData
     * throws.
     */
    private lateinit var topic: NewTopic

    companion object {
        fun createInstance(topic: NewTopic): TopicVideoFragment {
            val fragment = TopicVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_topic", topic)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun setupViews(): TopicVideoPresenter {
        // The category id is null when the topic has no selected entry.
        return TopicVideoPresenter(this, topic.selected?.categoryId)
    }

    override fun initData(bundle: Bundle?) {
        // The bundle argument is ignored and nothing extra is saved in onSaveInstanceState, so the
        // topic always comes from arguments, which must be present.
        topic = arguments!!.getParcelable("key_topic")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshEnabled = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun createAdapter(): VideoListAdapter {
        return TopicVideoAdapter(activity!!, getCachedView(R.id.recycler_view) as FCRecyclerView).apply {
            // The adapter's selected and recommendations are overwritten only when the topic has
            // them; otherwise the adapter's own values stay.
            topic.selected?.apply {
                selected = this
            }
            topic.recommendations?.apply {
                recommendations = this
            }
            // The list starts with no items.
            items = emptyList()
        }
    }

    override fun getFullscreenArgument(): FullscreenArgument? {
        return FullscreenArgument(categoryId = topic.selected?.categoryId)
    }

    override fun buildTopicEvent(shortVideo: ShortVideo, tag: NewTopic): SensorsData.SensorsEventBuilder? {
        // Adds a fixed subjecttype value; a null base builder yields null without it, as in the
        // two builders below.
        return super.buildTopicEvent(shortVideo, tag)?.addParam("subjecttype", "视频")
    }

    override fun buildTagEvent(shortVideo: ShortVideo, tag: Tag): SensorsData.SensorsEventBuilder? {
        return super.buildTagEvent(shortVideo, tag)?.addParam("subjecttype", "视频")
    }

    override fun buildStockEvent(shortVideo: ShortVideo, stock: VisionStock): SensorsData.SensorsEventBuilder? {
        return super.buildStockEvent(shortVideo, stock)?.addParam("subjecttype", "视频")
    }

    override fun getPageSource(): String {
        return "话题详情页"
    }

    override fun getPlayScene(): String {
        return "fullscreen_type_topic"
    }

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: SparseArray<View>? = null

    /**
     * Same caching as the stock list: lazy array, hits served from it, null without caching when
     * there is no view, failed lookups stored as null and retried.
     */
    override fun getCachedView(id: Int): View? {
        var cache = this.viewCache
        if (cache == null) {
            cache = SparseArray()
            this.viewCache = cache
        }

        var view: View? = cache.get(id)

        if (view == null) {
            val root = this.view

            if (root == null) {
                return null
            }

            view = root.findViewById<View>(id)
            cache.put(id, view)
        }

        return view
    }

    override fun clearViewCache() {
        this.viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the base teardown so a recreated view never gets views from the old
        // hierarchy.
        this.clearViewCache()
    }


}
