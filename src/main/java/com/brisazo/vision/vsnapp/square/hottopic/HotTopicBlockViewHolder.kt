/*
 * Binds one hot-topic row: a 1-based rank, the topic title with an optional recommendation badge,
 * and up to three related stocks whose name and change figure come from QuoteManager. The host
 * should call setPosition and attachPageTitle before binding; attachPageTitle also registers the
 * holder with a StockUpdateDispatcher, and setClickMode picks which event name is tracked. Once
 * registered, the dispatcher asks accepts whether a changed stock belongs to this topic and, if it
 * does, calls onStockChanged, which rebinds the stock slots from the current item. A throttled tap
 * opens the topic detail screen and records a click event.
 */
package com.brisazo.vision.vsnapp.square.hottopic

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemHotTopicBlockItemBinding
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.helper.isStockTradable
import com.brisazo.vision.vsnapp.utils.ColorUtils
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class HotTopicBlockViewHolder(view: View) : BaseViewHolder2<NewTopic>(view), StockUpdateDispatcher.StockListener {

    private lateinit var binding: ItemHotTopicBlockItemBinding

    /**
     * Zero-based list index. It stays -1 until setPosition is called, in which case bindRanking
     * shows "0".
     */
    private var position: Int = -1
    /**
     * Chooses between the two tracked event names in trackTopicEvent; it is false by default.
     */
    private var clickMode: Boolean = false
    /**
     * Sent as the page title with every click event, and empty until attachPageTitle is called.
     */
    private var pageTitle = ""

    override fun onInitView(view: View) {
        binding = ItemHotTopicBlockItemBinding.bind(view)

        // Navigation happens before tracking, and nothing happens if no item is bound.
        view.setThrottleClickListener {
            data?.let { topic ->
                navigateToTopicDetail(topic)
                trackTopicEvent(topic)
            }
        }
    }

    override fun onBind(data: NewTopic?) {
        data ?: return
        // Slots with no stock at their index are hidden. A topic with one related stock shows only
        // the first slot and no dividers, and a null list hides all three slots.
        bindRanking(position)
        bindTopicTitle(data)
        data.relatedStock.let {
            bindStockOne(it?.getOrNull(0))
            bindStockTwo(it?.getOrNull(1))
            bindStockThree(it?.getOrNull(2))
        }
    }

    override fun accepts(stock: Stock): Boolean {
        // Market codes are compared ignoring case. With no bound item or no related stocks, the
        // result is false.
        return data?.relatedStock?.any { it.getMarketCode().equals(stock.marketCode, true) } ?: false
    }

    /**
     * Rebinds all three slots from the current item rather than only the stock that changed. Each
     * slot re-reads the stock from QuoteManager.
     */
    override fun onStockChanged(stock: Stock) {
        //更新界面
        bindStockOne(data?.relatedStock?.getOrNull(0))
        bindStockTwo(data?.relatedStock?.getOrNull(1))
        bindStockThree(data?.relatedStock?.getOrNull(2))
    }


    fun setPosition(position: Int) {
        this.position = position
    }

    fun setClickMode(clickMode: Boolean) {
        this.clickMode = clickMode
    }

    /**
     * Adds this holder as a listener each time it is called.
     */
    fun attachPageTitle(pageTitle: String, updateHelper: StockUpdateDispatcher) {
        this.pageTitle = pageTitle
        updateHelper.addListener(this)
    }

    private fun bindRanking(rank: Int) {
        // The color comes from ColorUtils by the zero-based level, while the text is 1-based:
        // position 0 shows "1", and position 2 shows "3".
        val color = ColorUtils.colorForLevel(rank)
        binding.italicText.text = "${rank + 1}"
        binding.italicText.setTextColor(color)
    }

    /**
     * The bound VisionStock is converted with StockHelper and looked up in QuoteManager. The name
     * and the change text therefore come from the returned stock, not from the topic data.
     */
    private fun bindStockOne(stock: VisionStock?) {
        if (stock == null){
            binding.itemLayout1.hide()
        } else {
            binding.itemLayout1.show()
            QuoteManager.getInstance().findStock(StockHelper.toFdStock(stock)).let {
                binding.metaText1.text = it.name
                if (isStockTradable(it)){
                    binding.metaText4.text = "停牌"
                    binding.metaText4.setTextColor(VisionApplication.getInstance().resources.getColor(R.color.quote_text_gray))
                } else {
                    binding.metaText4.text = StockFormatter.formatChangePercentDefault(it)
                    binding.metaText4.setTextColor(StockFormatter.getLastDiffColor(VisionApplication.getInstance(),it))
                }
            }

        }
    }

    /**
     * Same steps as bindStockOne for the second slot. The divider vLine1 is shown or hidden
     * together with this slot.
     */
    private fun bindStockTwo(stock: VisionStock?) {
        if (stock == null){
            binding.itemLayout2.hide()
            binding.vLine1.hide()
        } else {
            binding.itemLayout2.show()
            binding.vLine1.show()
            QuoteManager.getInstance().findStock(StockHelper.toFdStock(stock)).let {
                binding.metaText2.text = it.name
                if (isStockTradable(it)){
                    binding.metaText5.text = "停牌"
                    binding.metaText5.setTextColor(VisionApplication.getInstance().resources.getColor(R.color.quote_text_gray))
                } else {
                    binding.metaText5.text = StockFormatter.formatChangePercentDefault(it)
                    binding.metaText5.setTextColor(StockFormatter.getLastDiffColor(VisionApplication.getInstance(),it))
                }
            }

        }
    }

    /**
     * Same steps for the third slot, with the divider vLine2 shown or hidden together with it.
     */
    private fun bindStockThree(stock: VisionStock?) {
        if (stock == null){
            binding.itemLayout3.hide()
            binding.vLine2.hide()
        } else {
            binding.itemLayout3.show()
            binding.vLine2.show()
            QuoteManager.getInstance().findStock(StockHelper.toFdStock(stock)).let {
                binding.metaText3.text = it.name
                if (isStockTradable(it)){
                    binding.metaText6.text = "停牌"
                    binding.metaText6.setTextColor(VisionApplication.getInstance().resources.getColor(R.color.quote_text_gray))
                } else {
                    binding.metaText6.text = StockFormatter.formatChangePercentDefault(it)
                    binding.metaText6.setTextColor(StockFormatter.getLastDiffColor(VisionApplication.getInstance(),it))
                }
            }

        }
    }

    private fun bindTopicTitle(topic: NewTopic) {
        binding.tvTopicName.text = topic.title
        // Types 1 to 4 each pick a badge. Any other value gives null, which also clears a badge
        // left over from an earlier bind of the same view.
        val rightDrawable: Drawable? = when (topic.recommendType) {
            1 -> ContextCompat.getDrawable(getContext(), R.mipmap.ic_topic_bao)
            2 -> ContextCompat.getDrawable(getContext(), R.mipmap.ic_topic_hot)
            3 -> ContextCompat.getDrawable(getContext(), R.mipmap.ic_topic_suggest)
            4 -> ContextCompat.getDrawable(getContext(),R.mipmap.ic_topic_new)
            else -> null
        }
        binding.tvTopicName.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
    }

    private fun navigateToTopicDetail(topic: NewTopic) {
        val activity = getContext() as? Activity ?: return
        activity.startActivity(SquareTopicDetailActivity.createIntent(activity, topic.id!!, topic.title
                ?: ""))
    }

    private fun trackTopicEvent(topic: NewTopic) {
        // When clickMode is false the first event name is used, and when it is true the second one
        // is used.
        val event = if (!clickMode) "今日热议话题标签" else "点击话题"
        TrackHelper.trackNativeAppClick(
                title = pageTitle,
                eventName = event,
                m = mapOf(
                        "topicid" to topic.id,
                        "topictitle" to topic.title,
                )
        )
    }

    companion object Factory : IViewHolder.Factory<HotTopicBlockViewHolder> {
        override fun create(parent: ViewGroup, l: ((HotTopicBlockViewHolder) -> Unit)?): HotTopicBlockViewHolder {
            return HotTopicBlockViewHolder(parent.inflateLayout(R.layout.item_hot_topic_block_item)).apply {
                l?.invoke(this)
                attachView(getView())
            }
        }
    }
}
