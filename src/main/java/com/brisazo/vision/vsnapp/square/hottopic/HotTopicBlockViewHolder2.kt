/*
 * Shows a block of hot topics as a nested vertical list, with a more link that opens the topic
 * list titled 热门话题 and sends a click event tagged with the page title and user id. The companion
 * factory inflates the layout, runs beforeInit and then attaches the view. setPageInfo must run
 * before the inner adapter creates its rows, because each row reads pageTitle and the lateinit
 * updateHelper when it is created.
 */
package com.brisazo.vision.vsnapp.square.hottopic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemHotTopicBlockBinding
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.topic.TopicListIntentFactory
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.belromex.viewholder.RSimpleAdapter
import com.belromex.viewholder.RViewHolder

class HotTopicBlockViewHolder2(
    view: View
) : BaseViewHolder2<List<NewTopic>>(view) {

    private lateinit var binding: ItemHotTopicBlockBinding

    private var pageTitle: String = ""

    private lateinit var updateHelper: StockUpdateDispatcher

    private var adapter: RSimpleAdapter<NewTopic, RViewHolder<NewTopic, HotTopicBlockViewHolder>>? = null

    override fun onInitView(view: View) {
        binding = ItemHotTopicBlockBinding.bind(view)
        binding.tvHotTopicMore.clickWithDelay {
            getContext().startActivity(TopicListIntentFactory.createIntent(getContext(), "热门话题"))
            TrackHelper.trackNativeAppClick(
                pageTitle,
                "查看更多话题",
                mapOf("userId" to UserHelper.user.userId)
            )
        }
    }

    fun setPageInfo(pageTitle: String, updateHelper: StockUpdateDispatcher) {
        this.pageTitle = pageTitle
        this.updateHelper = updateHelper
    }

    /**
     * The inner adapter is built once and reused, so rebinding only swaps its list, while the
     * layout manager is replaced on every bind.
     */
    override fun onBind(data: List<NewTopic>?) {
        data ?: return
        binding.hotTopicRecyclerView.layoutManager = LinearLayoutManager(getContext())
        if (adapter == null){
            adapter = RSimpleAdapter(
                { parent, _ ->
                    RViewHolder(
                        HotTopicBlockViewHolder.create(parent){
                            it.attachPageTitle(pageTitle, updateHelper)
                        }
                    )
                },
                HotTopicBinder
            )
            binding.hotTopicRecyclerView.adapter = adapter
        }
        adapter!!.data = data.toMutableList()
    }

    /**
     * Looks the topic up by id in the holder's data and uses that index as the inner adapter
     * position, so the two lists must keep the same order. toMutableList copies only the list, so
     * when both lists hold the same topic objects, setting relatedStock here also changes what the
     * adapter shows. An unknown id or null data gives -1, and nothing is refreshed.
     */
    fun updateRelatedStocks(topic: NewTopic, stocks: List<VisionStock>) {
        val index = data?.indexOfFirst { it.id == topic.id } ?: -1
        if (index != -1) {
            data?.get(index)?.relatedStock = stocks
            adapter?.notifyItemChanged(index, "payload")
        }
    }

    companion object : IViewHolder.Factory<HotTopicBlockViewHolder2> {
        override fun create(parent: ViewGroup, beforeInit: ((HotTopicBlockViewHolder2) -> Unit)?): HotTopicBlockViewHolder2 {
            val v = parent.inflateLayout(R.layout.item_hot_topic_block)
            return HotTopicBlockViewHolder2(v).apply {
                beforeInit?.invoke(this)
                attachView(getView())
            }
        }
    }
}
