/*
 * Shows the action menu for one watchlist stock, with delete, pin or unpin, and edit all. The
 * caller sets stock and visible before calling showAtLocation, which labels the pin button from
 * stock.isTop and hides the pin button and the first divider when visible is false. Every action
 * dismisses the popup, even when stock is null.
 */
package com.brisazo.elderwand.quote.optional.avgchart

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.PopWindowOptionalStockBinding
import com.brisazo.elderwand.quote.optional.OptionalStockHelper
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.setting.OptionalStockSettingActivity
import com.brisazo.vision.ktx.onViewClick
import com.brisazo.vision.ktx.setViewVisible
import org.greenrobot.eventbus.EventBus

class OptionalStockPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PopupWindow(context, attrs, defStyleAttr) {

    /**
     * Nullable, but assigned in init, so every later safe call finds it set.
     */
    private var binding: PopWindowOptionalStockBinding? = null

    /**
     * Read when an action is clicked, not when the popup is shown; when it is null, delete and pin
     * only dismiss.
     */
    var stock: Stock? = null
    /**
     * When false, showAtLocation hides both the pin button and the first divider line.
     */
    var visible: Boolean = true

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_optional_stock, null)
        binding = PopWindowOptionalStockBinding.bind(contentView)
        setContentView(contentView)
        isOutsideTouchable = true
        isFocusable = true
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))

        binding?.tvDelete?.onViewClick {
            // The delete button takes the stock out of the watchlist; it does nothing when stock is unset.
            stock?.let { StockWatchlist.removeStock(it) }
            dismiss()
        }
        // Toggles the pin state: a pinned stock is unpinned, and any other stock is moved to the
        // top.
        binding?.tvTop?.onViewClick {
            stock?.let {
                if (it.isTop) {
                    StockWatchlist.unpinStock(it)
                } else {
                    StockWatchlist.moveToTop(it)
                }
            }
            dismiss()
        }
        // Posts a fresh OptionalStockHelper on the default EventBus before opening the settings
        // screen.
        binding?.tvEditAll?.onViewClick {
            EventBus.getDefault().post(OptionalStockHelper())
            openStockSettings()
            dismiss()
        }
    }

    /**
     * Does nothing unless the content view's context is a FragmentActivity.
     */
    fun openStockSettings() {
        val activity = contentView.context as? FragmentActivity ?: return
        activity.startActivity(Intent(activity, OptionalStockSettingActivity::class.java))
    }

    /**
     * The label and visibility are set again on every show, because stock and visible can change
     * between shows.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        binding?.tvTop?.text = if (stock?.isTop == true) "取消置顶" else "置顶"
        binding?.tvTop?.setViewVisible(visible)
        binding?.vLine1?.setViewVisible(visible)
    }
}
