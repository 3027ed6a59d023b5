package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isShowing
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showOrHide
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.StubBottomTabQuotationBinding
import com.brisazo.vision.vsnapp.databinding.StubBottomTabRefreshBinding
import com.brisazo.vision.vsnapp.databinding.WidgetBottomTabBinding
import com.brisazo.vision.vsnapp.ktx.formatBadgeCount
import com.brisazo.vision.vsnapp.support.helper.BottomIconRepository
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.utils.StockHelper

/**
 * View that shows a bottom tab as icon and text, as a stock quotation, or as a refresh icon,
 * depending on selection, data and refresh state.
 */
@SuppressLint("CheckResult")
class BottomTabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), StockUpdateDispatcher.StockListener {
    /**
     * Setting data re-runs refreshTabState, so the visible mode always follows the newest data;
     * null data leaves the views as they were.
     */
    var data: HomeBottomIconData? = null
        set(data) {
            field = data
            binding.tabText.isSelected = isSelected
            binding.tabText.text = data?.desc
            refreshTabState()
        }
    private val binding: WidgetBottomTabBinding

    private var quotationBinding: StubBottomTabQuotationBinding? = null
    private var refreshBinding: StubBottomTabRefreshBinding? = null
    private var isRefreshUiShown = false
    var refreshAnim: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_tab, this)
        // The layout is inflated into this view, so its root becomes child 0 and is bound from
        // there.
        binding = WidgetBottomTabBinding.bind(getChildAt(0))
    }

    private fun showMainTab() {
        binding.tabIcon.show()
        binding.tabText.show()
    }

    private fun hideMainTabs() {
        binding.tabIcon.hide()
        binding.tabText.hide()
        binding.adImage.hide()
    }

    private fun showQuotation(stock: Stock) {
        // The view stub can be inflated only once; the binding is kept and reused on later calls.
        if (quotationBinding == null) {
            quotationBinding =
                StubBottomTabQuotationBinding.bind(binding.quotationStub.inflate())
        }
        quotationBinding!!.root.show()

        // The latest quote held by QuotationHelper is shown rather than the stock built from tab
        // data.
        QuoteManager.getInstance().findStock(stock).let(::updateQuotation)
    }

    private fun hideQuotation() {
        quotationBinding?.root?.hide()
    }

    private fun updateQuotation(stock: Stock) {
        quotationBinding?.run {
            // Quotes arriving while the quotation views are hidden are dropped, so stale tabs do
            // no text or colour work.
            if (root.isShowing) {
                stockNameText.text = stock.name
                upDownText.text = StockFormatter.formatChangePercentDefault(stock)
                val diffColor = StockFormatter.getLastDiffColor(context, stock)
                upDownText.setTextColor(diffColor)
                stockNameText.setTextColor(diffColor)
            }
        }
    }

    private fun showRefresh() {
        if (refreshBinding == null) {
            refreshBinding =
                StubBottomTabRefreshBinding.bind(binding.refreshStub.inflate())
        }
        refreshBinding!!.root.show()
    }

    private fun hideRefresh() {
        refreshBinding?.root?.hide()
    }

    /**
     * An Int is taken as a drawable resource id; anything else goes through Glide with a
     * placeholder, and a load failure leaves the icon as it is.
     */
    private fun loadTabIcon(resource: Any?) = if (resource is Int) {
        binding.tabIcon.setImageResource(resource)
    } else {
        try {
            GlideApp.with(binding.tabIcon)
                .load(resource)
                .placeholder(R.mipmap.icon_tab_placeholder)
                .into(binding.tabIcon)
        } catch (_: Exception) {
            // ignore
        }
    }

    private fun refreshTabState() {
        data?.also { data ->
            when {
                // Selection wins over stock display: a selected tab never shows the quotation,
                // even when data has a stock.
                isSelected -> {
                    // 如果开启刷新，处于刷新状态时需要显示刷新画面
                    if (data.enableRefresh && isRefreshUiShown) {
                        hideMainTabs()
                        hideQuotation()
                        showRefresh()
                        return@also
                    }
                    showMainTab()
                    hideQuotation()
                    hideRefresh()
                    loadTabIcon(BottomIconRepository.getChosenTabIcon(data))
                }
                data.stock == null -> {
                    // 没有股票，显示图标和文字
                    hideRefresh()
                    hideQuotation()
                    showMainTab()
                    loadTabIcon(BottomIconRepository.getDefaultTabIcon(data))
                }
                else -> {
                    hideRefresh()
                    hideMainTabs()
                    showQuotation(StockHelper.toFdStock(data.stock!!))
                }
            }
        }
    }

    /**
     * 设置是否显示刷新画面
     */
    fun setRefreshUIVisible(visible: Boolean) {
        // Same-value calls return early so the views are not rebuilt again.
        if (isRefreshUiShown == visible) {
            return
        }

        isRefreshUiShown = visible
        refreshTabState()
    }

    fun setRedPointCount(count: Int) {
        if (count > 0) {
            binding.redPoint.show()
            binding.redPoint.text = count.formatBadgeCount()
            return
        }

        binding.redPoint.hide()
    }

    fun setRedPointVisible(visible: Boolean) {
        binding.redPoint.showOrHide(visible)
        binding.redPoint.text = ""
    }

    fun startRefreshAnim(isRefresh: Boolean) {
        // Only a selected-refresh tab whose refresh views are inflated can spin; repeated calls
        // while spinning are ignored.
        if (!isRefresh || data?.enableRefresh != true || !isRefreshUiShown) {
            return
        }

        val refreshIcon = refreshBinding?.refreshIcon ?: return

        if (refreshAnim?.isRunning == true) {
            return
        }

        // Rotation starts from the current angle so a second spin continues smoothly, e.g. 90 to
        // 450.
        refreshAnim = ObjectAnimator.ofFloat(
                refreshIcon,
                ROTATION,
                refreshIcon.rotation + 0F,
                refreshIcon.rotation + 360F
        ).apply {
            duration = 1000L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) = Unit
                override fun onAnimationRepeat(animator: Animator) = Unit
                // Both cancel and end leave refresh mode, so the tab goes back to its icon after
                // one 1-second turn.
                override fun onAnimationCancel(animator: Animator) = stopRefresh()
                override fun onAnimationEnd(animator: Animator) = stopRefresh()
            })
            start()
        }
    }

    private fun stopRefresh() {
        isRefreshUiShown = false
        refreshTabState()
    }

    override fun onStockChanged(stock: Stock) {
        updateQuotation(QuoteManager.getInstance().findStock(stock))
    }

    /**
     * Matching is by market code, ignoring case; a tab with no stock accepts nothing.
     */
    override fun accepts(stock: Stock): Boolean =
            data?.stock?.let { it.getMarketCode().equals(stock.marketCode, true) } ?: false

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshTabState()
        // refreshTabState runs after super so it reads the new isSelected value.
        binding.tabIcon.isSelected = selected
    }


    /**
     * Sets the flag without refreshing the views; they change on the next state refresh.
     */
    fun setShowingRefreshUI(showingRefreshUI: Boolean) {
        this.isRefreshUiShown = showingRefreshUI
    }

    fun hideAdImage() {
        binding.adImage.hide()
    }

    fun showAdImage() {
        val data = data ?: return
        binding.adImage.show()
        GlideApp.with(binding.adImage).load(data.badge).into(binding.adImage)
    }
}
