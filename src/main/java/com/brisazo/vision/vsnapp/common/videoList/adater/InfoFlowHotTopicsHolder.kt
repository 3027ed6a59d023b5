/*
 * Shows a hot-topics card in the feed, with a horizontal topic list and a link to more topics, and
 * reports the card's exposure once each time it appears. bind hides the whole card when the list
 * is null or empty. Otherwise it wires the link, sets up the list and reuses one
 * InfoFlowHotTopicAdapter across binds. A topic tap opens the detail screen and then notifies
 * ActionCallback. setPosition and onHidden toggle isTrackShown on the bound data, so onExposed
 * fires once and only fires again after the card has been hidden.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.square.NewTopic
import com.brisazo.data.video.InfoFlowHotTopics
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.databinding.ItemInfoFlowHotTopicsBinding
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.square.topic.TopicListIntentFactory
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.widget.InfoFlowHotTopicsItemDecoration

class InfoFlowHotTopicsHolder(
    val containerView: View,
    private val activity: Activity,
    private val trackHelper: StockUpdateDispatcher?,
    private val callback: ActionCallback?
) : RecyclerView.ViewHolder(containerView), ItemVisibilityHolder
{

    private val binding = ItemInfoFlowHotTopicsBinding.bind(containerView)

    private var data: InfoFlowHotTopics? = null

    private var adapter: InfoFlowHotTopicAdapter? = null

    private var itemDecoration: InfoFlowHotTopicsItemDecoration? = null

    override fun isItemVisible(): Boolean {
        // Before any bind there is no data, so the card counts as not visible and setPosition does
        // nothing.
        return !(data?.isTrackShown ?: return false)
    }


    private fun openTopicDetail(topic: NewTopic) {
        // Requires a non-null topic id; a null title is passed on as an empty string.
        val intent = SquareTopicDetailActivity.createIntent(activity, topic.id!!, topic.title ?: "")
        activity.startActivity(intent)
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(containerView.context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        if (itemDecoration == null) {
            itemDecoration = InfoFlowHotTopicsItemDecoration()
        }
        // Removing the decoration before adding it keeps repeated binds from stacking it and
        // applying its offsets more than once.
        itemDecoration?.let {
            recyclerView.removeItemDecoration(it)
            recyclerView.addItemDecoration(it)
        }
    }

    fun bind(data: InfoFlowHotTopics) {
        this.data = data
        if (data.list.isNullOrEmpty()) {
            // The early return leaves the adapter and click handler from a previous bind in place
            // while the card is hidden.
            binding.root.hide()
            return
        }
        binding.root.show()
        binding.moreView.setDebounceClick {
            // 跳转到专题页面
            containerView.context?.startActivity(TopicListIntentFactory.createIntent(containerView.context, "股拍热榜"))
            callback?.onMoreClick()
        }
        setupRecyclerView(binding.recyclerView)
        // The adapter and its dispatcher hookup are created once and reused; only the data and the
        // click handler change on each bind.
        if (adapter == null) {
            adapter = InfoFlowHotTopicAdapter(trackHelper)
        }
        adapter?.setTopics(data.list)
        // The detail screen is opened before the callback is told which topic was picked.
        adapter?.itemClickListener = { topic ->
            openTopicDetail(topic)
            callback?.onTopicSelected(topic)
        }
        binding.recyclerView.adapter = adapter
    }

    override fun onHidden() {
        data?.isTrackShown = false
    }

    override fun setPosition(integer: Int?) {
        if (!isItemVisible()) return
        // The callback fires before the flag is set, so one exposure is reported each time the
        // card appears, until onHidden clears the flag.
        callback?.onExposed()
        data?.isTrackShown = true
    }

    interface ActionCallback {

        fun onExposed()

        fun onTopicSelected(topic: NewTopic)

        fun onMoreClick()

    }

}
