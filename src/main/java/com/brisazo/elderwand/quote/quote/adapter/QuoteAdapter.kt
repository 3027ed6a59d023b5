/*
 * Binds a mixed RecyclerView list of quote rows: each itemType is registered to a layout in init,
 * and convert sends each row to one binder that fills it from QuoteManager stock data and from the
 * adapter's own stock lists. Group headers expand or collapse their children through the base
 * adapter. Index tiles look up their stock by code in allStocks, and plate tiles read the hy, gn
 * or dy list by child position. The setters replace those lists and redraw everything, while the
 * notify methods rebind one plate row with a payload. Clicks are forwarded to four listener
 * interfaces that are set through the setters.
 */
package com.brisazo.elderwand.quote.quote.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.StockFormatter
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.data.UpDownInfo
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.brisazo.elderwand.httpprovider.data.QuoteNav
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.quote.item.QuoteStockItem
import com.brisazo.elderwand.quote.quote.item.SectionItem
import com.brisazo.elderwand.quote.quote.item.UpDownInfoItem
import com.brisazo.elderwand.quote.quote.quotelist.ColoredXAxisRenderer
import com.brisazo.elderwand.quote.widget.QuotePlateRectangleLayout
import com.brisazo.elderwand.quote.widget.QuoteRectangleLayout
import com.brisazo.elderwand.quote.widget.UpDownLineView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.belromex.skin.SkinResourceProvider

/**
 * The constructor list is cast to MutableList<MultiItemEntity> without checking its elements, so a
 * wrong element type only fails later, when that element is used.
 */
class QuoteAdapter(data: List<*>, private val themeResource: SkinResourceProvider) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data as MutableList<MultiItemEntity>) {

    /**
     * Click callbacks, each null until its setter below is called.
     */
    private var topQuoteItemClickListener: OnTopQuoteItemClickListener? = null
    private var toPlateListener: OnToPlateListener? = null
    private var normalChildClickListener: OnNormalChildClickListener? = null
    private var toPlateDetailListener: OnToPlateDetailListener? = null

    /**
     * Created by bindNavRecycler the first time the nav row's RecyclerView has no adapter, and
     * reused on later binds.
     */
    private var quoteNavAdapter: QuoteNavAdapter? = null
    /**
     * Passed to quoteNavAdapter on every nav-row bind, with null sent as an empty list.
     */
    private var navList: List<QuoteNav>? = null

    /**
     * Searched by findStockByCode for the index tiles. setAllStocks stores a copy, so later
     * changes to the caller's list do not reach this one.
     */
    private var allStocks: ArrayList<Stock>? = ArrayList()
    /**
     * Plate lists read by position in bindPlateRectangles: the row's i-th child shows element i,
     * and a child with no matching element is left as it was last bound.
     */
    private var hyStocks: List<Stock>? = ArrayList()
    private var gnStocks: List<Stock>? = ArrayList()
    private var dyStocks: List<Stock>? = ArrayList()

    /**
     * The listener is read when the click happens, so one set after binding still gets the click.
     * The stock passed is the item's own instance, not the QuoteManager lookup.
     */
    private fun setStockClickListener(itemView: View, stock: Stock) {
        itemView.setOnClickListener {
            normalChildClickListener?.onStockClick(stock)
        }
    }

    /**
     * Fills the change view with the metric chosen by the item's title, using the stock
     * QuoteManager returns rather than the item's copy. Change percent, up/down speed and yearly
     * change take their color from the value. The other metrics use the fixed quote_detail_black
     * color. A title that matches no case leaves the view's previous text and color, which a
     * recycled view may still hold.
     */
    private fun bindStockField(priceChangeView: TextView, quoteStockItem: QuoteStockItem) {
        val stockInfo = QuoteManager.getInstance().findStock(quoteStockItem.stock)
        when (quoteStockItem.title) {
            Industry.SORT_Updown -> {
                priceChangeView.text = StockFormatter.formatChangePercentDefault(stockInfo)
                priceChangeView.setTextColor(StockFormatter.getLastDiffColor(priceChangeView.context, stockInfo))
            }
            Industry.SORT_TURN_RATE -> {
                priceChangeView.text = StockFormatter.formatTurnoverRateDefault(stockInfo)
                priceChangeView.setTextColor(
                    ContextCompat.getColor(priceChangeView.context, R.color.quote_detail_black)
                )
            }
            Industry.SORT_Amount -> {
                priceChangeView.text = StockFormatter.formatAmountDefault(stockInfo)
                priceChangeView.setTextColor(
                    ContextCompat.getColor(priceChangeView.context, R.color.quote_detail_black)
                )
            }
            Industry.SORT_Volume -> {
                priceChangeView.text = StockFormatter.formatVolumeByUnit(stockInfo, 100, false, true)
                priceChangeView.setTextColor(
                    ContextCompat.getColor(priceChangeView.context, R.color.quote_detail_black)
                )
            }
            Industry.SORT_VOLUMERATIO -> {
                priceChangeView.text = StockFormatter.formatRatio(stockInfo)
                priceChangeView.setTextColor(
                    ContextCompat.getColor(priceChangeView.context, R.color.quote_detail_black)
                )
            }
            Industry.SORT_Amplitude -> {
                priceChangeView.text = StockFormatter.formatAmplitude(stockInfo)
                priceChangeView.setTextColor(
                    ContextCompat.getColor(priceChangeView.context, R.color.quote_detail_black)
                )
            }
            Industry.SORT_UPDOWNSPEED -> {
                priceChangeView.text = StockFormatter.format3MinUpdownDefault(stockInfo)
                priceChangeView.setTextColor(StockFormatter.get3MinUpdownColor(priceChangeView.context, stockInfo))
            }
            Industry.SORT_UpDownYear -> {
                priceChangeView.text = StockFormatter.formatYearChangePercentDefault(stockInfo)
                priceChangeView.setTextColor(StockFormatter.getYearChangeColor(priceChangeView.context, stockInfo))
            }
        }
    }

    /**
     * All three texts share one color taken from the last-price difference, so price, change and
     * percent always show the same tone. The color is resolved with the application context, not
     * the view's context.
     */
    private fun bindRectangleQuote(stock: Stock, rectangleLayout: QuoteRectangleLayout) {
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        rectangleLayout.currentPriceText.apply {
            text = StockFormatter.formatLastPriceDefault(stock)
            setTextColor(color)
        }
        rectangleLayout.upDownText.apply {
            text = StockFormatter.formatPriceChangeDefault(stock)
            setTextColor(color)
        }
        rectangleLayout.upDownPercentText.apply {
            text = StockFormatter.formatChangePercentDefault(stock)
            setTextColor(color)
        }
    }

    /**
     * The label drawable comes from the skin provider, so it follows the current theme. For other
     * stocks the view is hidden, so a recycled row does not keep the label.
     */
    private fun bindKcLabel(iv: ImageView, stock: Stock) {
        if (stock.isKCStock) {
            iv.show()
            iv.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_kc))
        } else {
            iv.hide()
        }
    }

    /**
     * Binds a plain foldable header: the icon reflects isExpanded at bind time, and a click
     * collapses or expands the group at the holder's current adapter position.
     */
    private fun bindFoldGroup(holder: BaseViewHolder, sectionItem: MultiItemEntity) {
        holder.getView<TextView>(R.id.tv_group_title).text = (sectionItem as SectionItem).title
        val state = holder.getView<ImageView>(R.id.iv_state)
        if (sectionItem.isExpanded) {
            state.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.quote_action_fold))
        } else {
            state.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.quote_action_unfold))
        }
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time because rows shift as groups expand or
            // collapse. It is negative (NO_POSITION) while the holder has no valid position, and
            // the click is then ignored.
            val pos = holder.adapterPosition
            if (pos < 0) {
                return@setOnClickListener
            }
            // isExpanded is read from the captured item at click time, so the branch follows the
            // item's current state even if the icon has not been rebound yet.
            if (sectionItem.isExpanded) {
                collapse(pos)
            } else {
                expand(pos)
            }
        }
    }

    /**
     * Same fold behavior as bindFoldGroup but with the open and close icons. It adds a separate
     * right-side target that asks toPlateListener to open the plate list for key_dy_plate.
     */
    private fun bindDyPlateGroup(holder: BaseViewHolder, sectionItem: MultiItemEntity) {
        holder.getView<TextView>(R.id.tv_group_title).text = (sectionItem as SectionItem).title
        val state = holder.getView<ImageView>(R.id.iv_state)
        val viewRight = holder.getView<View>(R.id.view_right_click)
        if (sectionItem.isExpanded) {
            state.setImageDrawable(
                themeResource.getDefaultDrawable(R.mipmap.ggt_quote_main_ic_group_state_open)
            )
        } else {
            state.setImageDrawable(
                themeResource.getDefaultDrawable(R.mipmap.ggt_quote_main_ic_group_state_close)
            )
        }
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos < 0) {
                return@setOnClickListener
            }
            if (sectionItem.isExpanded) {
                collapse(pos)
            } else {
                expand(pos)
            }
        }
        viewRight.setOnClickListener {
            toPlateListener!!.onPlateClick("key_dy_plate")
        }
    }

    /**
     * Same as bindDyPlateGroup except that the right-side click sends key_gn_plate.
     */
    private fun bindGnPlateGroup(holder: BaseViewHolder, sectionItem: MultiItemEntity) {
        holder.getView<TextView>(R.id.tv_group_title).text = (sectionItem as SectionItem).title
        val state = holder.getView<ImageView>(R.id.iv_state)
        val viewRight = holder.getView<View>(R.id.view_right_click)
        if (sectionItem.isExpanded) {
            state.setImageDrawable(
                themeResource.getDefaultDrawable(R.mipmap.ggt_quote_main_ic_group_state_open)
            )
        } else {
            state.setImageDrawable(
                themeResource.getDefaultDrawable(R.mipmap.ggt_quote_main_ic_group_state_close)
            )
        }
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos < 0) {
                return@setOnClickListener
            }
            if (sectionItem.isExpanded) {
                collapse(pos)
            } else {
                expand(pos)
            }
        }
        viewRight.setOnClickListener {
            toPlateListener!!.onPlateClick("key_gn_plate")
        }
    }

    /**
     * Like the other plate headers, with one addition: the top divider is shown only when the
     * section is not flagged.
     */
    private fun bindHyPlateGroup(holder: BaseViewHolder, sectionItem: MultiItemEntity) {
        val tvTitle = holder.getView<TextView>(R.id.tv_group_title)
        val topDivider = holder.getView<View>(R.id.divider_top)
        tvTitle.text = (sectionItem as SectionItem).title
        topDivider.setVisible(!sectionItem.flagged)
        val state = holder.getView<ImageView>(R.id.iv_state)
        val viewRight = holder.getView<View>(R.id.view_right_click)
        if (sectionItem.isExpanded) {
            state.setImageDrawable(
                themeResource.getDefaultDrawable(R.mipmap.ggt_quote_main_ic_group_state_open)
            )
        } else {
            state.setImageDrawable(
                themeResource.getDefaultDrawable(R.mipmap.ggt_quote_main_ic_group_state_close)
            )
        }
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos < 0) {
                return@setOnClickListener
            }
            if (sectionItem.isExpanded) {
                collapse(pos)
            } else {
                expand(pos)
            }
        }
        viewRight.setOnClickListener {
            toPlateListener!!.onPlateClick("key_hy_plate")
        }
    }

    /**
     * Fills the up/down statistics row: counts go into the text views and the split line, then the
     * bar chart is styled and filled. Items of another type, or with no upDownInfo, return early
     * and leave whatever the recycled views last showed.
     */
    private fun bindUpDownInfo(holder: BaseViewHolder, sectionItem: MultiItemEntity) {
        val item = sectionItem as? UpDownInfoItem ?: return
        val upDownInfo = item.upDownInfo ?: return

        val chart = holder.getView<BarChart>(R.id.bar_chart)
        val upsNum = holder.getView<TextView>(R.id.tv_up_num_value)
        val limitUpNum = holder.getView<TextView>(R.id.tv_up_limit_num_value)
        val nonDailyLimitNum = holder.getView<TextView>(R.id.tv_one_word_plate_value)
        val balNum = holder.getView<TextView>(R.id.tv_bal_num_value)
        val downsNum = holder.getView<TextView>(R.id.tv_down_num_value)
        val limitDownNum = holder.getView<TextView>(R.id.tv_down_limit_num_value)
        val stockFriedNum = holder.getView<TextView>(R.id.tv_stock_fried_value)
        val haltedNum = holder.getView<TextView>(R.id.tv_halted_num_value)
        val barUpDown = holder.getView<UpDownLineView>(R.id.up_down_line_view)
        val barUp = holder.getView<TextView>(R.id.tv_line_up_num)
        val barDown = holder.getView<TextView>(R.id.tv_line_down_num)

        upsNum.text = upDownInfo.UpNum.toString()
        // Limit-up and limit-down counts are the sizes of their lists, not stored numbers, and a
        // null list shows 0.
        limitUpNum.text = (upDownInfo.LimitUp?.size ?: 0).toString()
        nonDailyLimitNum.text = upDownInfo.NonDailyLimitNum.toString()
        balNum.text = upDownInfo.BalNum.toString()
        downsNum.text = upDownInfo.DownNum.toString()
        limitDownNum.text = (upDownInfo.LimitDown?.size ?: 0).toString()
        stockFriedNum.text = upDownInfo.StockFriedNum.toString()
        haltedNum.text = upDownInfo.HaltedNum.toString()
        // The line view takes up, down and balance counts in that order.
        barUpDown.setCounts(upDownInfo.UpNum, upDownInfo.DownNum, upDownInfo.BalNum)
        barUp.text = "${upDownInfo.UpNum}家"
        barDown.text = "${upDownInfo.DownNum}家"

        // The chart is restyled on every bind, before any data, so the custom X-axis renderer and
        // labels are in place when fillChartData sets the data. When Info is null, the chart gets
        // the style but no new data.
        applyChartStyle(chart)

        val info = upDownInfo.Info
        if (info != null) {
            fillChartData(chart, info)
        }
    }

    /**
     * The nav RecyclerView is set up only once per view. When its adapter is already set, the
     * existing quoteNavAdapter is reused and just receives the current navList.
     */
    private fun bindNavRecycler(holder: BaseViewHolder, sectionEntity: MultiItemEntity) {
        val recyclerView = holder.getView<RecyclerView>(R.id.nav_recycler_view)
        if (recyclerView.adapter == null) {
            quoteNavAdapter = QuoteNavAdapter()
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = quoteNavAdapter
        }
        quoteNavAdapter?.updateData(navList.orEmpty())
    }

    /**
     * Binds the index tiles: the first child of index_container holds them, and each
     * QuoteRectangleLayout carries its own stockCode. A tile whose code is not in allStocks stays
     * unbound but still gets a click listener, which then passes null to onTopQuoteClick.
     */
    private fun bindIndexRectangles(holder: BaseViewHolder) {
        val index = holder.getView<ViewGroup>(R.id.index_container).getChildAt(0) as ViewGroup
        for (i in 0 until index.childCount) {
            val child = index.getChildAt(i) as QuoteRectangleLayout
            val code = child.stockCode
            val stock = findStockByCode(code)
            if (stock != null) {
                bindRectangleQuote(stock, child)
            }
            child.setOnClickListener {
                topQuoteItemClickListener?.onTopQuoteClick(stock)
            }
        }
    }

    /**
     * Binds plate tiles for item types 4, 7, 8, 9 and 10, where source both picks the list and is
     * passed back on click. Child i shows element i of that list after QuoteManager refreshes it.
     * For example, with three hy stocks and four children, the fourth child keeps its last binding
     * and its click does nothing.
     */
    private fun bindPlateRectangles(holder: BaseViewHolder, source: Int) {
        val index = holder.getView<ConstraintLayout>(R.id.index_container)
        for (i in 0 until index.childCount) {
            val child = index.getChildAt(i) as QuotePlateRectangleLayout
            // The item type decides which plate list feeds this row
            var stock = when (source) {
                4 -> hyStocks?.getOrNull(i)
                8 -> hyStocks?.getOrNull(i)
                7 -> gnStocks?.getOrNull(i)
                9 -> gnStocks?.getOrNull(i)
                10 -> dyStocks?.getOrNull(i)
                else -> null
            }
            if (stock != null) {
                // The click lambda below captures this var, so the detail listener receives the
                // refreshed stock, not the raw list element.
                stock = QuoteManager.getInstance().findStock(stock)
                child.stockNameText.text = stock.name
                child.currentPriceText.text = StockFormatter.formatChangePercentDefault(stock)
                child.currentPriceText.setTextColor(StockFormatter.getLastDiffColor(child.context, stock))
                // The leader's name comes from nested sectorSort data through safe calls, so any
                // missing level sets null text.
                child.stockIndividualNameText.text = stock.dynaQuotation?.sectorSort?.plateMaxUpInstruName
                child.upDownText.text = StockFormatter.formatPlateMaxUpPrice(stock, false)
                child.upDownText.setTextColor(StockFormatter.getPlateMaxUpColor(child.context, stock))
                child.upDownPercentText.text = StockFormatter.formatPlateMaxUpValueDefault(stock)
                child.upDownPercentText.setTextColor(StockFormatter.getPlateMaxUpColor(child.context, stock))
            }
            child.setOnClickListener {
                stock?.let { stock ->
                    toPlateDetailListener!!.onPlateDetailClick(stock, source)
                }
            }
        }
    }

    /**
     * Binds an ordinary stock row from QuoteManager's current copy of the item's stock. The click
     * still reports quoteStockItem.stock, the item's own instance.
     */
    private fun bindStockRow(holder: BaseViewHolder, sectionItem: MultiItemEntity) {
        val tvName = holder.getView<TextView>(R.id.tv_stock_name)
        val tvCode = holder.getView<TextView>(R.id.tv_stock_id)
        val tvCurrent = holder.getView<TextView>(R.id.tv_lastest_quoted_price)
        val tvChange = holder.getView<TextView>(R.id.tv_quoted_price_change)
        val iconKc = holder.getView<ImageView>(R.id.iv)
        val instance = QuoteManager.getInstance()
        val quoteStockItem = sectionItem as QuoteStockItem
        val stockInfo = instance.findStock(quoteStockItem.stock)
        bindKcLabel(iconKc, stockInfo)
        tvName.text = stockInfo.name
        tvCode.text = stockInfo.getDisplayCode()
        tvCurrent.text = StockFormatter.formatLastPriceDefault(stockInfo)
        bindStockField(tvChange, quoteStockItem)
        val itemView = holder.itemView
        val itemStock = quoteStockItem.stock
        setStockClickListener(itemView, itemStock)
    }

    /**
     * Finds a stock by a case-insensitive, linear match on marketCode. It returns null for a null
     * or empty list or an empty code, and the first match when codes repeat.
     */
    private fun findStockByCode(code: String): Stock? {
        if (allStocks == null || allStocks?.isEmpty() == true || TextUtils.isEmpty(code)) {
            return null
        }
        // allStocks is a var, so a local reference is taken before looping. setAllStocks replaces
        // the list rather than changing it in place.
        val stockListCopy = allStocks.orEmpty()
        for (stock in stockListCopy) {
            if (stock.marketCode.equals(code, true)) {
                return stock
            }
        }
        return null
    }

    /**
     * Gives only the last adapter item a bottom margin from quote_last_bottom_margin. Every other
     * row is reset to 0, because views are recycled across positions.
     */
    private fun applyItemMargin(holder: BaseViewHolder) {
        val bottom = if (holder.adapterPosition == itemCount - 1) {
            holder.itemView.context.resources.getDimensionPixelSize(R.dimen.quote_last_bottom_margin)
        } else {
            0
        }
        // The params are changed in place and then set again, so the view requests a new layout.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.setMargins(0, 0, 0, bottom)
        holder.itemView.layoutParams = layoutParams
    }

    /**
     * true makes the view INVISIBLE, which keeps its space, and false makes it VISIBLE. It never
     * sets GONE.
     */
    private fun setViewInvisible(view: View, gone: Boolean) {
        view.visibility = if (gone) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Maps each item type to its layout, and some types share one: 6 and 11 use item_group_six,
     * and 8, 9 and 10 use item_quote_top_eight. convert has a branch for each of the thirteen
     * types registered here.
     */
    init {
        addItemType(1, R.layout.item_group)
        addItemType(2, R.layout.item_quote_list)
        addItemType(3, R.layout.item_quote_top)
        addItemType(4, R.layout.item_quote_top_four)
        addItemType(5, R.layout.item_group_five)
        addItemType(6, R.layout.item_group_six)
        addItemType(11, R.layout.item_group_six)
        addItemType(7, R.layout.item_quote_top_seven)
        addItemType(9, R.layout.item_quote_top_eight)
        addItemType(8, R.layout.item_quote_top_eight)
        addItemType(10, R.layout.item_quote_top_eight)
        addItemType(12, R.layout.item_quote_nav_container)
        addItemType(15, R.layout.item_quote_up_down)
    }

    companion object {
        @JvmStatic
        fun applyChartStyle(chart: BarChart) {
            with(chart) {
                setDrawBarShadow(false)
                setXAxisRenderer(ColoredXAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)))
                setPinchZoom(false)
                setDrawGridBackground(false)
                setTouchEnabled(false)
                description.setEnabled(false)
                axisRight.setEnabled(false)
                legend.setEnabled(false)
                // Eleven labels, one for each bar position from 0 to 10 in fillChartData. They
                // must stay in the same order as the entries there.
                val xAxisLabels = listOf("涨停", ">7%", "7-5%", "5-2%", "2-0%", "平", "2-0%", "5-2%", "7-5%", ">7%", "跌停")
                xAxis.apply {
                    setEnabled(true)
                    setEntryLabelsEnabled(true)
                    setValues(xAxisLabels)
                    setDrawAxisLine(false)
                    setDrawGridLines(false)
                    setDrawLabels(true)
                    // The label count equals the list size and is forced, so one label is drawn
                    // for each of the eleven bars.
                    setLabelCount(xAxisLabels.size, true)
                    setCenterAxisLabels(true)
                    setTextSize(8f)
                    setPosition(XAxis.XAxisPosition.BOTTOM)
                }
                axisLeft.apply {
                    setDrawLabels(false)
                    setDrawAxisLine(false)
                    setDrawGridLines(false)
                    setDrawZeroLine(false)
                }
            }
        }

        @JvmStatic
        fun fillChartData(chart: BarChart, info: UpDownInfo.InfoData) {
            val redColor = Color.parseColor("#F03030")
            val greenColor = Color.parseColor("#27B054")
            val grayColor = Color.parseColor("#999999")

            val entries = listOf(
                BarEntry(0f, info.numTop.toFloat()).apply { setColor(redColor) },
                BarEntry(1f, info.nump4.toFloat()).apply { setColor(redColor) },
                BarEntry(2f, info.nump3.toFloat()).apply { setColor(redColor) },
                BarEntry(3f, info.nump2.toFloat()).apply { setColor(redColor) },
                BarEntry(4f, info.nump1.toFloat()).apply { setColor(redColor) },
                BarEntry(5f, info.nump0.toFloat()).apply { setColor(grayColor) },
                BarEntry(6f, info.numm1.toFloat()).apply { setColor(greenColor) },
                BarEntry(7f, info.numm2.toFloat()).apply { setColor(greenColor) },
                BarEntry(8f, info.numm3.toFloat()).apply { setColor(greenColor) },
                BarEntry(9f, info.numm4.toFloat()).apply { setColor(greenColor) },
                BarEntry(10f, info.numDown.toFloat()).apply { setColor(greenColor) }
            )

            // One value-text color per entry, in entry order, so the list must keep the same
            // length (11) and ordering as entries.
            val valueColors = listOf(
                redColor, redColor, redColor, redColor, redColor,
                grayColor, greenColor, greenColor, greenColor, greenColor, greenColor
            )

            val dataSet = BarDataSet(entries, "Values").apply {
                setValueTextColors(valueColors)
                setValueTextSize(8f)
                setDrawValues(true)
            }

            val data = BarData(dataSet)

            chart.axisLeft.setAxisMinimum(0f)
            // The top of the left axis sits 10% above the tallest bar to leave headroom. For
            // example, a yMax of 500 gives a maximum of 550, and with all counts at 0 the maximum
            // is also 0.
            chart.axisLeft.setAxisMaximum(data.yMax * 1.1f)

            // Setting the data and then invalidating redraws the chart at once with the new bars.
            chart.data = data
            chart.invalidate()
        }
    }

    /**
     * Each row first gets its bottom margin, then its view type picks the binder. Plate tile types
     * pass their own type as source, so the binder and the detail click both know which list was
     * used.
     */
    override fun convert(baseViewHolder: BaseViewHolder, multiItemEntity: MultiItemEntity) {
        applyItemMargin(baseViewHolder)
        when (baseViewHolder.itemViewType) {
            1 -> bindFoldGroup(baseViewHolder, multiItemEntity)
            2 -> bindStockRow(baseViewHolder, multiItemEntity)
            15 -> bindUpDownInfo(baseViewHolder, multiItemEntity)

            3 -> bindIndexRectangles(baseViewHolder)
            4 -> bindPlateRectangles(baseViewHolder, 4)

            5 -> bindHyPlateGroup(baseViewHolder, multiItemEntity)
            6 -> bindGnPlateGroup(baseViewHolder, multiItemEntity)
            11 -> bindDyPlateGroup(baseViewHolder, multiItemEntity)
            7 -> bindPlateRectangles(baseViewHolder, 7)
            8 -> bindPlateRectangles(baseViewHolder, 8)
            9 -> bindPlateRectangles(baseViewHolder, 9)
            10 -> bindPlateRectangles(baseViewHolder, 10)
            12 -> bindNavRecycler(baseViewHolder, multiItemEntity)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Rebinds only the first row of type 10, with a payload string. If there is no such row,
     * nothing happens.
     */
    fun notifyDyPlateChanged() {
        val pos = data.indexOfFirst { it.itemType == 10 }
        if (pos != -1) {
            notifyItemChanged(pos, "refreshDYPlate")
        }
    }

    /**
     * gn tiles can be type 7 or 9, and only the first row of either type is rebound.
     */
    fun notifyGnPlateChanged() {
        val pos = data.indexOfFirst {
            it.itemType == 7 ||
                    it.itemType == 9
        }
        if (pos != -1) {
            notifyItemChanged(pos, "refreshGnPlate")
        }
    }

    /**
     * hy tiles can be type 4 or 8, and only the first row of either type is rebound.
     */
    fun notifyHyPlateChanged() {
        val pos = data.indexOfFirst {
            it.itemType == 4 ||
                    it.itemType == 8
        }
        if (pos != -1) {
            notifyItemChanged(pos, "refreshHyPlate")
        }
    }

    /**
     * Replacing a plate list redraws the whole list, not just the tile row. With a null list,
     * those tiles keep their last binding and their clicks do nothing.
     */
    fun setDyStocks(data: List<Stock>?) {
        dyStocks = data
        notifyDataSetChanged()
    }

    fun setGnStocks(data: List<Stock>?) {
        gnStocks = data
        notifyDataSetChanged()
    }

    fun setHyStocks(data: List<Stock>?) {
        hyStocks = data
        notifyDataSetChanged()
    }

    /**
     * Stores a copy of the list, or null, and rebinds everything so that the index tiles resolve
     * their codes against the new stocks.
     */
    fun setAllStocks(data: List<Stock>?) {
        allStocks = data?.let { ArrayList(it) }
        notifyDataSetChanged()
    }

    fun setNormalChildClickListener(onNormalChildClickListener: OnNormalChildClickListener) {
        this.normalChildClickListener = onNormalChildClickListener
    }


    fun setToPlateListener(onToPlateListener: OnToPlateListener) {
        this.toPlateListener = onToPlateListener
    }

    fun setTopQuoteItemClickListener(onTopQuoteItemClickListener: OnTopQuoteItemClickListener) {
        this.topQuoteItemClickListener = onTopQuoteItemClickListener
    }

    fun setToPlateDetailListener(onToPlateDetailListener: OnToPlateDetailListener) {
        this.toPlateDetailListener = onToPlateDetailListener
    }

    /**
     * Runs each time a row is attached, so the divider state is updated even when a row is
     * reattached without a rebind.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemEntity = data[holder.adapterPosition]
        val viewCut = holder.getView<View>(R.id.v_bottom_cut_line)
        // A flagged QuoteStockItem row hides its bottom divider; layouts without v_bottom_cut_line are
        // skipped.
        if (itemEntity is QuoteStockItem && viewCut != null) {
            setViewInvisible(viewCut, itemEntity.flagged)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    /**
     * Receives the item's own stock from a plain stock row.
     */
    interface OnNormalChildClickListener {
        fun onStockClick(stock: Stock)
    }

    /**
     * Receives null when the tapped index tile's code was not found in allStocks.
     */
    interface OnTopQuoteItemClickListener {
        fun onTopQuoteClick(stock: Stock?)
    }

    /**
     * Receives key_hy_plate, key_gn_plate or key_dy_plate from the right-side target of the plate
     * headers.
     */
    interface OnToPlateListener {
        fun onPlateClick(key: String)
    }

    /**
     * source is the item type of the tile row: 4 or 8 for hy, 7 or 9 for gn, and 10 for dy.
     */
    interface OnToPlateDetailListener {
        fun onPlateDetailClick(stock: Stock, source: Int)
    }
}
