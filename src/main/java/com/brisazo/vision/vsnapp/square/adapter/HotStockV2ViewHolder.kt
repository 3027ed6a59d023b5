/*
 * Shows one hot-stock row with its name, code, change percent and watchlist icon, and keeps it
 * current while it is on screen. bind stores the stock and position, converts the stock for quote
 * lookups, fills the texts and icon, and wires the row and icon clicks. While attached, the holder
 * listens on the event bus: quote events for the bound stock redraw the quote fields, and
 * watchlist reload events ask the owning adapter to rebind this position.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.onThrottleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.setStockChoseIcon
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.StockHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import kotlinx.android.extensions.LayoutContainer

class HotStockV2ViewHolder(
    override val containerView: View,
    private val adapter: HotStockV2Adapter
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * 当前绑定的股票
     */
    private var stock: VisionStock? = null

    /**
     * 按id缓存的View
     */
    private var viewCache: SparseArray<View>? = null

    /**
     * Null until the first bind; it is used to target notifyItemChanged when the watchlist
     * reloads.
     */
    private var position: Int? = null

    init {
        // Registration follows the view's own attach state as well as the adapter's attach
        // callbacks; both paths go through the isRegistered checks, so repeated calls do not
        // register twice.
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
     * 点击事件需要的神策数据
     */
    private fun trackStockClick() {
        this.stock?.let { stock ->
            val properties = HashMap<String, String?>()
            properties["stockname"] = stock.name
            // When market is null, the property is sent as null.
            properties["market"] = stock.market?.toUpperCase()
            properties["stockcode"] = stock.code
            TrackHelper.trackNativeAppClick("广场","点击热门股票", properties)
        }
    }

    /**
     * 更新自选股图标
     * @param stock VisionStock
     */
    private fun updateOptionalIcon(stock: VisionStock) {
        // The code is lowercased here and in the icon click handler, so both check the watchlist
        // with the same key.
        val code = stock.getMarketCode().toLowerCase()
        val isOptional =  StockWatchlist.containsCode(code)
        setStockChoseIcon(findViewCached(R.id.iv_optional) as IconFontView, isOptional)
    }

    /**
     * 绑定报价数据
     * @param stock Stock 新的报价数据
     */
    private fun bindQuote(stock: Stock) {
        // 股票名称
        (findViewCached(R.id.tv_stock_name) as TextView).text = stock.name

        // 股票代码
        (findViewCached(R.id.tv_stock_code) as TextView).text = stock.displayCode

        // 优先使用行情缓存中的报价
        val quoteStock = QuoteManager.getInstance().findStock(stock)
        val newStock = quoteStock ?: stock

        // 涨跌幅数据
        val changePercent = if (StockHelper.isHalted(newStock)) "停牌" else StockFormatter.formatChangePercentDefault(newStock)
        // 获取涨跌颜色
        val lastDiffColor = StockFormatter.getLastDiffColor(VisionApplication.getContext(), newStock)
        // 涨跌幅
        (findViewCached(R.id.tv_up_down_percent) as TextView).let {
            it.text = changePercent
            // 更新涨跌幅颜色
            it.textColor = lastDiffColor
        }
    }

    /**
     * 注册事件总线
     */
    private fun registerEventBus() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun bind(visionStock: VisionStock, position: Int, listener: VisionStockListener?) {
        this.stock = visionStock
        this.position = position

        // The converted stock feeds the quote lookup and the watchlist add, and the icon click
        // lambda captures it for this bind.
        val fdStock = StockHelper.toFdStock(visionStock)

        bindQuote(fdStock)
        updateOptionalIcon(visionStock)
        // A holder rebound while it is already on screen gets no new attach callback, so it
        // subscribes here.
        if (containerView.isAttachedToWindow) registerEventBus()

        itemView.onThrottleClick {
            // Reads the stock field rather than the bind argument, then opens quote detail and
            // records the click.
            stock?.let { stock ->
                VisionNavigator.instance.navigateToQuoteDetail(
                    itemView.context,StockHelper.toParamMap(stock))
                trackStockClick()
            }
        }

        (findViewCached(R.id.iv_optional) as IconFontView).onThrottleClick {
            // 尚未添加自选时，这里可以添加
            if ( !StockWatchlist.containsCode(fdStock.marketCode.toLowerCase())) {
                containerView.context?.let {
                    (it as? FragmentActivity)?.let { activity ->
                        LoginHelper.ensureLoginClick(activity) {
                            // 自选股是否达到上限，成功失败
                            if(StockWatchlist.isUnderLimit()) {
                                // The stock is added only while the watchlist is under its limit;
                                // otherwise a failure toast is shown, and in both cases the
                                // listener is then told about the stock.
                                StockWatchlist.addNewStock(fdStock)
                                AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                            } else {
                                AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                            }
                            // 更新添加自选ui
                            stock?.let { listener?.onStockClick(it) }
                        }
                    }
                }

            }
        }
    }

    fun onDetach() = unregisterEventBus()


    fun onAttach() = registerEventBus()


    @Subscribe
    fun onNewStock(event: StockEvent) {
        // Events without a stock are dropped, and so are quotes for other stocks. This subscriber
        // runs on EventBus's default posting thread, so the redraw is posted to the UI thread.
        val newStock = event.stock ?: return
        this.stock?.let {
            if (newStock.marketCode != it.getMarketCode()) return
            containerView.post { bindQuote(newStock) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalRefresh(event: ReloadDataEvent) {
        // The bounds check guards against a position kept from a list that has since shrunk. The
        // rebind goes through onBindViewHolder, which refreshes the watchlist icon.
        position?.let {
            if (it < adapter.itemCount) adapter.notifyItemChanged(it, "payload")
        }
    }


    /**
     * 依据id查找元素
     * @param id Int
     * @return View?
     */
    fun findViewCached(@IdRes id: Int): View? {
        // The cache is created on first use. A miss falls back to findViewById and stores the
        // result, and an id that resolves to null is searched again on the next call.
        if (viewCache == null) viewCache = SparseArray()
        var view = viewCache!![id]
        if (view == null) {
            val containerView = containerView ?: return null
            view = containerView.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
