/*
 * Binds a hot-topic card from a TagConfigs: a title row in the stock_title view and a stock list
 * in stock_layout, and later live quotes reach both views through updateStock. Tapping the title
 * resolves configs.jumpUrl into a jump message and launches the navigator's intents for it. The
 * title's dismiss callback opens the quote detail of titleStock instead. A null configs leaves
 * every view untouched.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.content.Intent
import android.view.View
import com.lorneza.data.Stock
import com.brisazo.data.main.TagConfigs
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.widght.HotTopicStockLinearLayout
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.StockTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewActionListener
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer

class HotTopicHolder(override val containerView: View) : LayoutContainer {

    fun bind(configs: TagConfigs?) {
        bindConfigs(configs)
    }

    private fun bindConfigs(configs: TagConfigs?) {
        configs?.apply {
            // The title row is hidden only when there is neither title text nor a title stock.
            // This branch does not return, so the binding below still runs on the hidden view.
            if ((title.isNullOrEmpty() && titleStock == null)) {
                containerView.findViewById<StockTitleView>(R.id.stock_title).visibility = View.GONE
            }
            // A title stock takes precedence, and setData then receives the whole configs. The
            // plain title text is used only when titleStock is null.
            if (configs.titleStock != null) {
                containerView.findViewById<StockTitleView>(R.id.stock_title).setData(this)
            } else {
                configs.title?.let { containerView.findViewById<StockTitleView>(R.id.stock_title).setTitle(it) }
            }
            containerView.findViewById<StockTitleView>(R.id.stock_title).listener = object : ViewActionListener {
                override fun onViewClick(view: View) {
                    // When getJumpMessage returns null, the click does nothing.
                    val message = UrlRouter.getJumpMessage(configs.jumpUrl)
                    message?.let {
                        val context = containerView.context
                        // An UN_KNOW page type triggers an update status query. The intents are
                        // still launched afterwards with the same message.
                        if (it.type === PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        // The message reaches the navigator under the "JumpMessage" extra key.
                        val params = Intent().apply {
                            putExtra("JumpMessage", it)
                        }
                        NotificationCenter.launchIntents(context, VisionNavigator.instance.createIntents(context, params))
                    }
                }

                // Without a title stock this callback does nothing. Otherwise the stock is
                // converted to a parameter map by StockHelper.
                override fun onDismiss() {
                    configs.titleStock?.let {
                        VisionNavigator.instance.navigateToQuoteDetail(containerView.context, StockHelper.toParamMap(it))
                    }
                }
            }
            containerView.findViewById<StockTitleView>(R.id.stock_title).setMoreInfo(configs)
            // setList runs only for a non-empty list, and this check backs the !! below.
            if (!configs.blockStocks.isNullOrEmpty()) {
                containerView.findViewById<HotTopicStockLinearLayout>(R.id.stock_layout).setList(configs.blockStocks!!)
            }
        }
    }

    /**
     * Pushes one quote to both views. The safe calls make this a no-op for any view missing from
     * the layout.
     */
    fun updateStock(stock: Stock) {
        containerView.findViewById<HotTopicStockLinearLayout>(R.id.stock_layout)?.updateStock(stock)
        containerView.findViewById<StockTitleView>(R.id.stock_title)?.updateStock(stock)
    }
}
