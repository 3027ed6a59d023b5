/*
 * Renders one hot-topic card with the plate name, description, cover image, the plate's change
 * percent and up to two of its stocks, and keeps those figures current through
 * QuoteListenerManager callbacks. onBind looks up the plate and its stock list through
 * QuoteManager, records their market codes in stockMap and force-binds every slot. Later quote
 * callbacks rebind a slot only when the stock stored in that slot's view tag has the same market
 * code. initPage must run before any click, because the click handler reads pageTitle.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import com.brisazo.elderwand.quote.support.tracking.getPercentBackground
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.Topic
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguTopicHotItemBinding
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.takeLastM
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class TopicViewHolder(view: View) : BaseViewHolder2<Topic>(view), QuoteListenerManager.QuoteListener {

    private lateinit var pageTitle: String
    private lateinit var binding: VhXuanguTopicHotItemBinding

    /**
     * Holds the lowercased market codes of the plate and its stocks, and wantsStockUpdate filters
     * incoming quotes against it. Each rebuild replaces the whole map rather than changing it in
     * place.
     */
    private var stockMap: Map<String, Stock> = mutableMapOf()

    override fun onInitView(v: View) {
        binding = VhXuanguTopicHotItemBinding.bind(v)

        // Navigates with the topic's id and title, then reports the click with pageTitle. Nothing
        // happens if no topic is bound.
        binding.root.onSingleClick {
            data?.let { topic ->
                AppNavigationModule.getModule().navigateForResult(getContext() as FragmentActivity, topic.id, topic.title)

                QuoteEventTracker.reportTopicHotClick(pageTitle, topic.plate?.name)
            }
        }
    }

    fun initPage(pageTitle: String, stockUpdateHelper: QuoteListenerManager) {
        this.pageTitle = pageTitle
        // Registers this holder with the manager so that it receives the wants and on callbacks
        // below.
        stockUpdateHelper.addListener(this)
    }

    override fun onBind(data: Topic?) {
        // Throws on a null topic, so this holder can only be bound with data.
        data!!
        binding.tvBkName.text = data.plate?.name
        binding.tvTopicDesc.text = data.description

        // This is null when the topic has no plate, and the stock list lookup below then gets an
        // empty market code.
        val bk = data.plate?.let { QuoteManager.getInstance().findStock(StockConverter.toStock(it)) }

        val bkStocks = QuoteManager.getInstance()
            .getStockList(bk?.marketCode ?: "", true)
            ?.takeLastM(2)
            ?.toList()

        // Rebuilds the tracked codes for this topic, then force-binds each slot. A missing stock
        // hides its container.
        updateStockMap(bk, bkStocks)
        bindPlate(bk, true)
        bindStock1(bkStocks?.getOrNull(0), true)
        bindStock2(bkStocks?.getOrNull(1), true)

        // 加载图片
        Glide.with(binding.ivCover)
            .load(data.image)
            .transform(
                CenterCrop(),
                RoundedCorners(DensityUtils.dp2px(getContext(), 3f))
            )
            .into(binding.ivCover)
    }

    private fun updateStockMap(bk: Stock?, bkStocks: List<Stock>?) {
        val map = mutableMapOf<String, Stock>()
        bk?.let {
            // Keys are lowercased so that a lookup with any letter case of a market code finds the
            // entry. A later stock with the same code overwrites the earlier one.
            map[it.marketCode.toLowerCase()] = it
        }
        bkStocks?.let { list ->
            list.forEach {
                map[it.marketCode.toLowerCase()] = it
            }
        }
        stockMap = map
    }

    private fun bindPlate(plate: Stock?, force: Boolean) {
        plate?.let {
            // Without force, this binds only when the tag already holds a stock with the same
            // market code, compared ignoring case. For example, a tag of SZ399001 accepts an
            // update for sz399001 but not one for another plate. A null plate leaves the view as
            // it is.
            if (!force && (binding.tvBkName.tag == null || !(binding.tvBkName.tag as Stock).marketCode.equals(plate.marketCode, true))) {
                return
            }
            binding.tvBkName.tag = it
            binding.tvBkUnDownPercent.text = StockFormatter.formatChangePercentDefault(it)
            binding.tvBkUnDownPercent.background = getPercentBackground(getContext(), StockFormatter.getPercentChangeDefault(plate))
        }
    }

    private fun bindStock1(stock: Stock?, force: Boolean) {
        // A null stock hides the slot and clears its tag, so unforced updates skip this slot until
        // the next forced bind.
        if (stock == null) {
            binding.tvStockName1.tag = null
            binding.llStockContainer1.hide()
        } else if (force || (binding.tvStockName1.tag != null && (binding.tvStockName1.tag as Stock).marketCode.equals(stock.marketCode, true))) {
            binding.llStockContainer1.show()
            // Binds QuoteManager's copy of the stock, and that copy becomes the tag that later
            // updates are compared against.
            val stock = QuoteManager.getInstance().findStock(stock)
            binding.tvStockName1.tag = stock
            binding.tvStockName1.text = stock.name
            binding.tvStockPercent1.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockPercent1.setTextColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock))
        }
    }

    /**
     * Follows the same rules as bindStock1, applied to the second slot.
     */
    private fun bindStock2(stock: Stock?, force: Boolean) {
        if (stock == null) {
            binding.tvStockName2.tag = null
            binding.llStockContainer2.hide()
        } else if (force || (binding.tvStockName2.tag != null && (binding.tvStockName2.tag as Stock).marketCode.equals(stock.marketCode, true))) {
            binding.llStockContainer2.show()
            val stock = QuoteManager.getInstance().findStock(stock)
            binding.tvStockName2.text = stock.name
            binding.tvStockName2.tag = stock
            binding.tvStockPercent2.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockPercent2.setTextColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock))
        }
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        // Tests membership in stockMap ignoring case, and returns false before the first bind.
        return stockMap.isNotEmpty() && stockMap[stock.marketCode.toLowerCase()] != null
    }

    override fun wantsPlateStocks(stock: Stock): Boolean {
        // Returns true only for the topic's own plate, matched by market code ignoring case. It
        // returns false when there is no data or no plate.
        return data?.plate?.let {
            StockConverter.toStock(it).marketCode.equals(stock.marketCode, true)
        } ?: false
    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
        super.onPlateStocks(plate, stock)
        // Tracked codes come from the plate and the takeLastM(2) result of the list. The slots are
        // force-bound from entries 0 and 1 of the received list.
        updateStockMap(plate, stock.let { it.takeLastM(2) })
        bindStock1(stock.getOrNull(0), true)
        bindStock2(stock.getOrNull(1), true)
    }

    override fun onStockUpdate(stock: Stock) {
        // The same quote is offered to all three slots, and each rebinds only if its tag carries a
        // matching market code.
        bindPlate(stock, false)
        bindStock1(stock, false)
        bindStock2(stock, false)
    }

    companion object Factory : IViewHolder.Factory<TopicViewHolder> {

        override fun create(
            parent: ViewGroup,
            listener: ((TopicViewHolder) -> Unit)?
        ): TopicViewHolder {

            val v = parent.inflateLayout(R.layout.vh_xuangu_topic_hot_item)
            return TopicViewHolder(v).apply {
                // The listener receives the holder before attachView is called on its view.
                listener?.invoke(this)
                attachView(getView())
            }
        }
    }
}
