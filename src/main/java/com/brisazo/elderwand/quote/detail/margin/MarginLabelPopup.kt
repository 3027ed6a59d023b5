/*
 * Popup (融资融券标签弹出框) that shows an exchange name and margin figures for one stock above a dimmed
 * strip of given height. The caller sets the stock with setStock and then calls showAtLocation.
 * That call resolves the stock through QuoteManager, labels the exchange, toggles the content
 * group and calls loadData. loadData renders cached RZRJData when present. Otherwise, for a stock
 * with isRZ or isRJ set, it requests the data from the stock service, caches a successful result
 * and renders it. Dismissing the popup disposes any pending request.
 */
package com.brisazo.elderwand.quote.detail.margin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.RZRJData
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.databinding.PopWindowRzrjLabelBinding
import com.brisazo.vision.ktx.setVisible
import com.brisazo.visionapp.router.AppActionModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.joda.time.LocalDateTime

/**
 * 融资融券标签弹出框
 */
class MarginLabelPopup(private val context: Context, private var alphaHeight: Int) :
    PopupWindow(context) {

    private val binding: PopWindowRzrjLabelBinding
    private var requestDisposable: Disposable? = null
    /**
     * Set after the first successful response and never cleared, so later showings render it
     * without another request.
     */
    private var data: RZRJData? = null
    private var stock: Stock? = null

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.pop_window_rzrj_label, null)
        binding = PopWindowRzrjLabelBinding.bind(view)
        this.contentView = view
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        // The dimmed strip gets its height from the constructor argument.
        binding.bgAlpha.layoutParams.height = alphaHeight
        this.isOutsideTouchable = true
        this.isFocusable = true
        // Fades the strip to 30% opacity. Tapping it dismisses the popup.
        binding.bgAlpha.animate().alpha(0.3F).start()
        this.setBackgroundDrawable(
            ContextCompat.getDrawable(context, android.R.color.transparent)
        )
        binding.bgAlpha.setOnClickListener {
            dismiss()
        }
        // A request still running on dismiss is cancelled, so it cannot render into the hidden
        // popup.
        setOnDismissListener { requestDisposable?.dispose() }
    }

    private fun loadData() {
        data?.let {
            renderData(it)
            return
        }

        val stock = stock ?: return
        // A stock with neither isRZ nor isRJ has no margin data, so no request is made.
        if (!stock.isRZ && !stock.isRJ) {
            return
        }
        requestDisposable?.dispose()
        requestDisposable = ServiceProvider.getStockService().queryFinanceVolume(
            stock?.market ?: "", stock?.code ?: ""
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<RZRJData>>() {
                override fun onApiError(error: ApiException?) {
                    super.onApiError(error)
                    AppActionModule.getModule()
                        .showToastRes(context, R.string.toast_service_error)
                }

                override fun onNext(t: Result<RZRJData>) {
                    if (t.isSuccess) {
                        // The data is cached even when it is null, but rendering happens only for
                        // non-null data.
                        data = t.data
                        t.data?.let { renderData(it) }
                    } else {
                        AppActionModule.getModule().showToast(context, t.message)
                    }
                }
            })
    }

    private fun renderData(data: RZRJData) {
        // Flags are read from the stock QuoteManager resolves, not directly from the stored one.
        val stock = QuoteManager.getInstance().findStock(stock)
        //交易日
        val day = if (data.marginTradeDay.isNullOrBlank()) {
            ""
        } else {
            // Parsed by Joda LocalDateTime and formatted as month and day. A blank value leaves
            // the date out.
            LocalDateTime.parse(data.marginTradeDay).toString("MM月dd日")
        }
        val sb = StringBuffer()
        sb.append(day)
        if (stock.isRZ) {
            sb.append(
                " 融资余额：${StockFormatter.formatAmount(data.finVal)}，融资买入额：${
                    StockFormatter.formatAmount(data.finBuyIn)
                }"
            )
        }
        if (stock.isRJ) {
            // With both flags set, ", " joins the two parts. Example: "MM月dd日 融资余额：…，融资买入额：…,
            // 融券余额：…，融券卖出额：…".
            if (stock.isRZ) {
                sb.append(", ")
            }
            sb.append(
                "融券余额：${
                    StockFormatter.formatAmount(data.secVal)
                }，融券卖出额：${
                    StockFormatter.formatAmount(
                        data.secSellBalance
                    )
                }"
            )
        }
        binding.tvRzrjContent.text = sb
    }

    fun setStock(stock: Stock?) {
        this.stock = stock
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // The popup is shown first. With no stock set it stays without the exchange label or data.
        val stock = QuoteManager.getInstance().findStock(this.stock ?: return)
        val market = stock.market
        //交易所
        if (market.startsWith("sh", true)) {
            binding.tvExchangeName.text = "上海交易所"
        } else {
            binding.tvExchangeName.text = "深圳交易所"
        }
        setVisible(
            binding.gRzrj, stock.isRJ || stock.isRZ
        )
        // Runs on every showing, but the cache in data avoids repeat requests.
        loadData()
    }
}
