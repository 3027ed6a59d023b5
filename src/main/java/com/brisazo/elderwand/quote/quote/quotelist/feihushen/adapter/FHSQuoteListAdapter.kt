/*
 * Binds a multi-type list of index tiles, industry tabs, the selected industry's stock rows and a
 * "more" row, each built in convert according to the item's class. Taps on tiles, tabs and rows
 * report back through the adapter's nullable callback fields, so the hosting screen decides what
 * each tap does. Quote refreshes depend on shared state: scrollState comes from the scroll
 * listener added in init, and touching is written by touch listeners. While the list moves or is
 * pressed, refreshQuotes only sets pendingUpdate, and the scroll listener replays it once
 * scrolling stops. setIndustryStocks replaces every row after the tab group with a new stock list.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.StockFormatter
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.quote.item.IndustryGroupItem
import com.brisazo.elderwand.quote.quote.item.FhsIndexListItem
import com.brisazo.elderwand.quote.quote.item.ItemTypeEntity
import com.brisazo.elderwand.quote.quote.item.StockItem
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FhsIndexData
import com.brisazo.elderwand.quote.support.tracking.StockConverter2
import com.brisazo.elderwand.quote.widget.QuoteRectangleLayout
import com.brisazo.vision.ktx.inflate
import com.belromex.skin.SkinResourceProvider

/**
 * 沪深行情列表：指数、行业标签与个股
 */
internal class FHSQuoteListAdapter(
        data: MutableList<MultiItemEntity>,
        recycleview: RecyclerView,
        private val themeResource: SkinResourceProvider
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    // 当前滚动状态
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    // 是否需要更新数据
    private var pendingUpdate = false
    // 是否按压
    internal var touching = false
    // 股票点击监听
    var stockClickListener: ((Stock) -> Unit)? = null
    // 股票选择监听
    var stockSelectListener: ((Stock) -> Unit)? = null
    // 股票详情
    var stockDetailListener: ((Stock) -> Unit)? = null
    // 行业点击监听
    var industryListener: ((Industry) -> Unit)? = null
    // 行业点击监听
    var industryTabListener: ((Industry) -> Unit)? = null

    /**
     * Records each scroll state change. Once scrolling has settled with no press active, a refresh
     * deferred by refreshQuotes is replayed as one full rebind.
     */
    init {
        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingUpdate && !touching) {
                    notifyDataSetChanged()
                    pendingUpdate = false
                }
            }
        })
        // 1: 行业分组, 2: 个股, 3: 指数, 13: 更多
        addItemType(1, R.layout.item_group_fhs_v2)
        addItemType(2, R.layout.item_quote_list)
        addItemType(3, R.layout.item_quote_top_fhs)
        // Type 13 rows are plain ItemTypeEntity markers appended by setIndustryStocks, and convert
        // only attaches the more-click handler to them.
        addItemType(13, R.layout.item_quote_more)
    }

    /**
     * The first matching branch wins, so a stock for which both isKCStock() and isShMarket hold
     * shows the kc label. A null stock leaves the image untouched.
     */
    private fun bindMarketLabel(view: ImageView?, stock: Stock?) {
        stock?.run {
            when {
                isUsExchange -> view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_us))
                isHkExchange -> view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_hk))
                isKCStock() -> view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_kc))
                StockConverter2.isShMarket(this) -> view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_sh))
                StockConverter2.isSzMarket(this) -> view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_sz))
                else -> view?.setImageDrawable(null)
            }
        }
    }

    private fun bindPriceText(view: TextView?, stock: Stock?) {
        // A missing quote is formatted as zero rather than left blank.
        val price = stock?.dynaQuotation?.lastPrice ?: 0.0
        // 价格保留3位小数
        val latestPriceText = StockFormatter.formatNumber(price, false, 3)
        view?.text = latestPriceText
    }

    private fun bindChangeText(view: TextView?, stock: Stock?) {
        // Formats the percent change of last price against previous close to two decimals, with
        // missing values falling back to 0 before the formatter sees them.
        val changeFormattedText = StockFormatter.formatPercentDiff(
            stock?.dynaQuotation?.lastPrice?.toFloat() ?: 0.toFloat(),
            stock?.statistics?.preClosePrice?.toFloat() ?: 0.toFloat(),
            2
        )
        // Text and colour are set only when the view has a context. The colour key from
        // getLastDiffColor is resolved through the skin provider, so it follows the active theme.
        view?.run {
            context?.run {
                val textColor = themeResource.getSkinColor(StockFormatter.getLastDiffColor(this, stock))
                text = changeFormattedText
                setTextColor(textColor)
            }
        }
    }

    /**
     * The more row opens the industry currently selected in the first tab group. A groupIndex of
     * -1 or out of range makes getOrNull return null, and the tap then does nothing.
     */
    private fun bindMoreClick(holder: BaseViewHolder?) {
        holder?.itemView?.setOnClickListener {
            val group = data.firstOrNull { it is IndustryGroupItem } as? IndustryGroupItem
            if (group != null) {
                group.industries.getOrNull(group.groupIndex)?.let {
                    industryTabListener?.invoke(it)
                }
            }
        }
    }

    private fun setBottomLineVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        when (item) {
            is IndustryGroupItem -> holder?.run {
                val container = getView<LinearLayout>(R.id.ll_ranking_tab_container)
                container?.run {
                    // When the tab count already matches, the existing tabs are reused and only
                    // their text, tag and selection are updated. Otherwise every tab is removed
                    // and inflated again with its own click handler.
                    if (childCount == item.industries.size) {
                        item.industries.forEachIndexed { index, industry ->
                            (getChildAt(index) as? TextView)?.run {
                                text = industry.name
                                tag = industry
                                isSelected = item.groupIndex == index
                            }
                        }
                    } else {
                        removeAllViews()
                        item.industries.forEachIndexed { index, industry ->
                            val textView: TextView = inflate(R.layout.item_ranking_tab) as TextView
                            textView.run {
                                text = industry.name
                                tag = industry
                                isSelected = item.groupIndex == index
                            }
                            addView(textView)
                            textView.setOnClickListener(IndustryClickListener(
                                this@FHSQuoteListAdapter, this, item))
                        }
                    }
                }
            }
            is StockItem -> {
                val nameText = holder?.getView<TextView>(R.id.tv_stock_name)
                val latestQuotedPriceText = holder?.getView<TextView>(R.id.tv_lastest_quoted_price)
                val stockIdText = holder?.getView<TextView>(R.id.tv_stock_id)
                val quotedPriceChangeText = holder?.getView<TextView>(R.id.tv_quoted_price_change)
                val labelImage = holder?.getView<ImageView>(R.id.iv)
                nameText?.text = item.stock.name
                stockIdText?.text = item.stock.symbol
                // check label
                bindMarketLabel(labelImage, item.stock)
                // check price
                bindPriceText(latestQuotedPriceText, item.stock)
                // check change
                bindChangeText(quotedPriceChangeText, item.stock)
                // bind click
                holder?.itemView?.setTag(item.stock.symbol)
                // Listeners are set on every bind, so a recycled row reports the stock it now
                // shows.
                holder?.itemView?.setOnClickListener(StockItemClickListener(this, item))
                holder?.itemView?.setOnTouchListener(AdapterTouchListener(this))
            }
            is FhsIndexListItem -> holder?.run {
                val container = getView<LinearLayout>(R.id.fhs_top_index)
                container?.run {
                    // Binds one index per child tile, so item.indexList must hold at least as many
                    // entries as the container has children, and each entry must be a
                    // FhsIndexData.
                    for (i in 0 until childCount) {
                        val fhsIndex = item.indexList[i] as FhsIndexData
                        // One colour, chosen by getStatColor from upDrop, is shared by the price,
                        // change and percent texts.
                        val color = themeResource.getSkinColor(StockFormatter.getStatColor(
                            QuoteManager.getAppContext(), fhsIndex.upDrop.toFloat()))
                        val quoteRect = getChildAt(i) as QuoteRectangleLayout
                        quoteRect.run {
                            stockNameText.text = fhsIndex.name
                            // 沪深指数保留2位小数，其余保留3位
                            val digit = if (fhsIndex.market.equals("sh",
                                true) || fhsIndex.market.equals("sz", true)) 2 else 3
                            // For example, market "SZ" matches case-insensitively and gets 2
                            // digits, while "hk" gets 3.
                            currentPriceText.text = StockFormatter.formatNumber(fhsIndex.price, false, digit)
                            currentPriceText.setTextColor(color)
                            upDownText.text = StockFormatter.formatSignedPrice(fhsIndex.upDrop, false, digit, true)
                            upDownText.setTextColor(color)
                            upDownPercentText.text =
                                StockFormatter.formatPercentDefault(fhsIndex.upDropPercent, false, 2)
                            upDownPercentText.setTextColor(color)
                            // Tile taps go to FhsIndexClickListener for routing by market.
                            // PressTouchListener marks the adapter as touched, so refreshQuotes
                            // defers while a tile is pressed.
                            setOnClickListener(FhsIndexClickListener(this@FHSQuoteListAdapter, fhsIndex))
                            setOnTouchListener(PressTouchListener(this@FHSQuoteListAdapter))
                        }
                    }
                }
            }
            else -> if (item?.itemType == 13) {
                bindMoreClick(holder)
            }
        }
    }

    /**
     * Keeps every row up to and including the tab group and drops the rows after it. It then
     * appends one StockItem per stock plus a type-13 more row, and selects the matching tab.
     * Example: [tiles, group, a, b, more] with stocks x and y becomes [tiles, group, x, y, more].
     */
    fun setIndustryStocks(industry: Industry, stocks: List<Stock>) {
        val data = data
        val groupPosition = data.indexOfFirst { it is IndustryGroupItem }
        val group = groupPosition.run {
            // Returns without any change when no tab group is found.
            if (this > 0) {
                data[this] as IndustryGroupItem
            } else {
                return
            }
        }
        // Finds the index of the first industry whose name equals the given one, or -1 when none
        // matches, which leaves no tab selected.
        val position = group.industries.let {
            it.forEachIndexed { index, group -> if (group.name == industry.name) return@let index }
            -1
        }
        group.groupIndex = position
        val sectorData = data.subList(0, groupPosition + 1)
        stocks.forEach { sectorData.add(StockItem(it)) }
        sectorData.add(ItemTypeEntity(13))
        setNewData(sectorData)
    }

    /**
     * Whenever a row comes on screen, a stock row's bottom divider is set from its checked flag.
     * Rows without that view are skipped.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val item = data[holder.adapterPosition]
        val line = holder.getView<View>(R.id.v_bottom_cut_line)
        if (item is StockItem && line != null) {
            setBottomLineVisible(line, item.checked)
        }
    }

    fun refreshQuotes() {
        // While the list is idle and unpressed, this rebinds every row except position 0 with a
        // payload. Otherwise it only sets pendingUpdate for the scroll listener to replay.
        // Position 0 is left to refreshFirstItem.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !touching) {
            notifyItemRangeChanged(1, itemCount - 1, "payload")
        } else {
            pendingUpdate = true
        }
    }

    fun refreshFirstItem() {
        notifyItemChanged(0)
    }
}
