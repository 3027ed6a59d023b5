/*
 * Shows one hot-stock tile in a FlexboxLayout, with the stock name and change percent on a
 * background colored by the direction of the change. bind sets one-line text sizes, fills the
 * name, takes clicks and renders the quote. Rendering then waits for one layout pass to see
 * whether the percent wrapped under the name and, if it did, switches to two-line sizes. While the
 * tile is attached, quote events for the bound stock render it again.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.google.android.flexbox.FlexboxLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.EmptyStock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.getDimensionPixel
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.StockHelper
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@NBSInstrumented
class HotStockViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer,
    View.OnClickListener,
    View.OnLayoutChangeListener {
    private var stock: VisionStock? = null

    private val nameView = containerView.findViewById<TextView>(R.id.tv_name)

    private val percentView = containerView.findViewById<TextView>(R.id.tv_percent)

    /**
     * The layout root must be a FlexboxLayout; its layout changes drive the wrap check.
     */
    private val rootLayout = containerView as FlexboxLayout

    /**
     * Left padding in pixels, the threshold for deciding that the percent text started a new line.
     */
    private val itemPaddingLeft = VisionApplication.getContext().getDimensionPixel(R.dimen.hot_stock_item_padding_left)

    init {
        // Both this listener and the adapter's attach callbacks call register and unregister; the
        // isRegistered checks turn the repeated calls into no-ops.
        containerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = registerEventBus()
            override fun onViewDetachedFromWindow(v: View) = unregisterEventBus()
        })
    }

    private fun unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 进入个股详情
     */
    private fun openStockDetail() {
        val activity = containerView.context as? Activity ?: return
        stock?.let { stock ->
            VisionNavigator.instance.navigateToQuoteDetail(activity, StockHelper.toParamMap(stock))

            val properties = HashMap<String, String?>()
            properties["stockname"] = stock.name
            TrackHelper.trackNativeAppClick("广场","点击热门股票", properties)
        }
    }

    /**
     * 更新文字大小（一行）
     */
    private fun updateTextSizeOneLine() {

        val resources = containerView.resources

        val nameDimen: Int
        val percentDimen: Int
        // Type 0 marks the first two tiles, which use the top dimensions; all other tiles use the
        // bottom ones.
        if(itemViewType == 0) {
            nameDimen = R.dimen.top_hot_stock_name_one_line
            percentDimen = R.dimen.top_hot_stock_percent_one_line
        } else {
            nameDimen = R.dimen.bottom_hot_stock_name_one_line
            percentDimen = R.dimen.bottom_hot_stock_percent_one_line
        }
        // The dimensions are read as pixels and applied with COMPLEX_UNIT_PX, so the text size is
        // not scaled for density a second time.
        val nameSize = resources.getDimensionPixelSize(nameDimen)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize.toFloat())

        val percentSize = resources.getDimensionPixelSize(percentDimen)
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentSize.toFloat())
    }

    /**
     * 更新文字大小（两行）
     */
    private fun updateTextSizeTwoLine() {

        val resources = containerView.resources

        val nameDimen: Int
        val percentDimen: Int
        if(itemViewType == 0) {
            nameDimen = R.dimen.top_hot_stock_name_tow_line
            percentDimen = R.dimen.top_hot_stock_percent_tow_line
        } else {
            nameDimen = R.dimen.bottom_hot_stock_name_tow_line
            percentDimen = R.dimen.bottom_hot_stock_percent_tow_line
        }
        val nameSize = resources.getDimensionPixelSize(nameDimen)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize.toFloat())

        val percentSize = resources.getDimensionPixelSize(percentDimen)
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentSize.toFloat())
    }

    /**
     * 绑定stock
     * @param stock Stock
     */
    private fun bindStock(stock: Stock) {
        // A quote held by QuoteManager takes priority; the converted stock is only the fallback.
        val quoteStock = QuoteManager.getInstance().findStock(stock)

        val newStock = quoteStock ?: stock

        val isHalted = StockHelper.isHalted(newStock)

        val percentText: String
        // Gray is the default and stays for halted stocks.
        var bgResId = R.color.bg_square_hot_stock_gray
        // 停牌
        if (isHalted) {
            percentText = "停牌"
        } else {
            percentText = StockFormatter.formatChangePercentDefault(newStock)

            // 更新背景颜色
            // 正负、0
            val changeRate = StockFormatter.getPercentChangeDefault(newStock)
            // For example, a change of -1.2 gives green, 0.0 gives gray and 0.5 gives red.
            when {
                changeRate < 0 -> bgResId = R.color.bg_square_hot_stock_green
                changeRate == .0 -> bgResId = R.color.bg_square_hot_stock_gray
                else -> bgResId = R.color.bg_square_hot_stock_red
            }
        }

        // 更新百分比
        percentView.text = percentText

        // 更新背景颜色
        containerView.setBackgroundColor(
            containerView.context.resources.getColor(bgResId)
        )

        // 更新文字大小
        updateTextSizeOneLine()

        // 布局监听
        rootLayout.addOnLayoutChangeListener(this)
    }

    /**
     * 注册事件总线
     */
    private fun registerEventBus() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun bind(visionStock: VisionStock, position: Int) {
        // 数据
        this.stock = visionStock

        // 更新文字大小
        updateTextSizeOneLine()

        // 股票名称
        nameView.text = visionStock.name()

        // 监听点击
        containerView.setOnClickListener(this)

        // 绑定刷新
        val fdStock = StockHelper.toFdStock(visionStock)
        // bindStock also re-applies one-line sizes and arms the layout listener, so every rebind
        // runs the wrap check again from a one-line start.
        bindStock(fdStock)

        // 事件总线
        if (containerView.isAttachedToWindow) registerEventBus()
    }

    fun onDetach() = unregisterEventBus()

    fun onAttach() = registerEventBus()

    override fun onClick(v: View?) {
        if (v == containerView) {
            openStockDetail()
        }
    }

    /**
     * Runs once after each render: the listener removes itself at the end, so later layouts keep
     * the chosen size until the next render adds the listener again.
     */
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // 涨跌幅的左边不超过内边距时视为已换行
        val percentLeft = percentView.left
        // In a wrapped flex line the percent starts at the left padding. With a padding of 12 px,
        // a left of 12 means the text wrapped and gets two-line sizes, while a left of 80 means it
        // shares the name's line. EmptyStock tiles keep one-line sizes.
        val isLayout = stock is EmptyStock || percentLeft > itemPaddingLeft

        // 更新文字大小（两行）
        if(!isLayout) {
            updateTextSizeTwoLine()
        }

        // 移除监听
        rootLayout.removeOnLayoutChangeListener(this)
    }

    /**
     * 新报价事件
     * @param event StockEvent
     */
    @Subscribe
    fun onNewStock(event: StockEvent) {
        // Events without a stock or for a different market code are ignored. This subscriber uses
        // EventBus's default posting thread, so the render is posted to the UI thread.
        val newStock = event.stock ?: return
        this.stock?.let {
            if (newStock.marketCode != it.getMarketCode()) return
            containerView.post { bindStock(newStock) }
        }
    }
}
