/*
 * Shows live buy and sell depth lists for one stock and, when the stock is on the exchange flagged
 * by isHkExchange, a second pair of broker lists called "economics". onViewCreated reads the
 * stock, then builds the depth views, then the economics views. onAfterShowCompat subscribes
 * through StockRequests, and onBeforeHideCompat cancels those subscriptions. EventBus handlers
 * keep only events whose market code matches the stock, store the newest snapshot in mmp or
 * broker, and schedule a one-second delayed runnable on handler that pushes the snapshot into the
 * adapters. Two popups change the row count per side, swap item limits or layout managers, and
 * resubscribe.
 */
package com.brisazo.elderwand.quote.detail.buyandsell

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Broker
import com.lorneza.data.Mmp
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.Subscription
import com.lorneza.socketprovider.event.BrokerEvent
import com.lorneza.socketprovider.event.MmpEvent
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Strings
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.GGTQuotationFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.skin.SkinConfig
import org.greenrobot.eventbus.Subscribe

@NBSInstrumented
class BuySellFragment : QLazyFragment<LazyFragmentPresenter<*>>() {

    /**
     * Starts as an empty Stock and is replaced in onViewCreated. onStockEvnent later replaces only
     * its statistics, and mmpUpdater reads preClosePrice from those statistics.
     */
    var stock: Stock = Stock()
        private set

    /**
     * Both depth adapters are created with the fragment, not with its views. initMmpView attaches
     * them to the lists, and setItemLimit caps each side at mmpLevel rows.
     */
    val buyMmpAdapter = BuySellAdapter(this)
    val sellMmpAdapter = BuySellAdapter(this)

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the
     * fragment, so both updater runnables run on that thread.
     */
    private val handler = Handler()

    companion object Factory {
        const val STOCK_KEY = "stock"

        // Builds the fragment with the stock parcelled into its arguments under STOCK_KEY.
        fun newInstance(stock: Stock): BuySellFragment {
            return BuySellFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(STOCK_KEY, stock)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buy_sell, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes this throw if the arguments hold no Stock under
        // GGTQuotationFragment.ARG_STOCK. The stock must be set before the init calls below,
        // because its exchange flags choose labels, levels and whether economics exists.
        stock = requireArguments().getParcelable<Stock>(GGTQuotationFragment.ARG_STOCK)!!


        initMmpView()
        // This call runs initEconomicsView only for isHkExchange stocks, so the economics managers
        // and popup view stay null for other stocks.
        updateEconomicsVisibility()
    }

    /**
     * Rebinds all four adapters and writes the current levels back into both switch icons'
     * drawables, so the icons keep showing the selected row counts under the new skin.
     */
    override fun onSkinChanged(skinConfig: SkinConfig?) {
        super.onSkinChanged(skinConfig)
        buyMmpAdapter?.notifyDataSetChanged()
        sellMmpAdapter?.notifyDataSetChanged()
        buyEconomicsAdapter?.notifyDataSetChanged()
        sellEconomicsAdapter?.notifyDataSetChanged()

        requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = mmpLevel
        requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = economicsLevel

    }

    /**
     * Rows shown per depth side: 1, 5 or 10, set by initMmpView and the depth popup.
     */
    var mmpLevel = 5
    /**
     * Economics selection: 5, 10, 40 or 41. The value 41 selects compact grid mode with 40 items,
     * not 41.
     */
    var economicsLevel = 5


    /**
     * Runs one second after scheduleMmpUpdate and reads whatever mmp holds at that moment, so
     * intermediate snapshots are never displayed. The reference price is set before the items so
     * rows are bound against the current preClosePrice. If mmp is null, both sides receive null.
     */
    private val mmpUpdater = Runnable {
        buyMmpAdapter.setReferencePrice(stock.statistics.preClosePrice);
        sellMmpAdapter.setReferencePrice(stock.statistics.preClosePrice);
        buyMmpAdapter.setItems(mmp?.buyDatas);
        sellMmpAdapter.setItems(mmp?.sellDatas);

        // Clearing the flag last lets the next incoming event schedule a new run.
        mmpUpdatePending = false
    }
    private var mmpUpdatePending: Boolean = false;

    // Coalesces incoming depth updates: the latest data is applied at most once per second.
    private fun scheduleMmpUpdate() {
        // For example, events at 0 ms, 300 ms and 900 ms produce one run at 1000 ms that shows the
        // 900 ms data. An event at 1100 ms then schedules the next run at 2100 ms.
        if (mmpUpdatePending) {
            return
        }
        handler.postDelayed(mmpUpdater, 1000)
        mmpUpdatePending = true
    }

    /**
     * Inflates the depth popup content once; every showMmpPopup call reuses this same view.
     */
    private fun initMmpView() {
        mmpPopupView = ViewGroup.inflate(context, R.layout.item_buy_sell_pop, null)

        requireView().findViewById<TextView>(R.id.tv_buy).apply {
            // isUsExchange stocks default to one row per side, and all others default to five. The
            // labels here match those defaults.
            setText(if (stock.isUsExchange) R.string.trade_place_buy_mmp_1 else R.string.trade_place_buy_mmp_5)

        }

        requireView().findViewById<TextView>(R.id.tv_sell).apply {
            setText(if (stock.isUsExchange) R.string.trade_place_sell_mmp_1 else R.string.trade_place_sell_mmp_5)
        }
        (requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell)).apply {
            // For isUsExchange or isHsExchange stocks the switch is hidden, and the click guard
            // below ignores taps as well.
            visibility = if (stock.isUsExchange || stock.isHsExchange) View.INVISIBLE else View.VISIBLE
        }

        // The drawable level encodes the selected count, so the icon image follows mmpLevel. The
        // tag stores the same number.
        mmpLevel = if (stock.isUsExchange) 1 else 5
        requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).tag = mmpLevel
        requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = mmpLevel
        requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).isSelected = true
        requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).apply {
            setOnClickListener {
                if (stock.isUsExchange || stock.isHsExchange) {
                    return@setOnClickListener
                }
                // The popup is sized to the icon's current width so it drops down exactly under
                // it.
                showMmpPopup((requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell)).width)
            }
        }
        // Limits are set before the adapters are attached, so the first bind already shows at most
        // mmpLevel rows per side.
        buyMmpAdapter?.setItemLimit((mmpLevel));
        requireView().findViewById<RecyclerView>(R.id.rc_buy).adapter = buyMmpAdapter;
        requireView().findViewById<RecyclerView>(R.id.rc_buy).layoutManager = LinearLayoutManager(context);

        sellMmpAdapter?.setItemLimit((mmpLevel));
        requireView().findViewById<RecyclerView>(R.id.rc_sell).adapter = sellMmpAdapter;
        requireView().findViewById<RecyclerView>(R.id.rc_sell).layoutManager = LinearLayoutManager(context);
    }


    /**
     * Called only for isHkExchange stocks. All four layout managers are created once here and
     * kept, because the economics popup swaps between the linear and grid managers instead of
     * creating new ones.
     */
    private fun initEconomicsView() {
        requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).apply {
            visibility = if (stock.isUsExchange) View.INVISIBLE else View.VISIBLE
        }

        // The tag and drawable level start at the field's default of 5, since economicsLevel is
        // not reset here.
        requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).tag = economicsLevel
        requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = economicsLevel
        requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).isSelected = true
        requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).apply {
            setOnClickListener {
                if (stock.isUsExchange || stock.isHsExchange) {
                    return@setOnClickListener
                }
                showEconomicsPopup((requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics)).width)
            }
        }

        buyEconomicsLinearManager = LinearLayoutManager(context);
        sellEconomicsLinearManager = LinearLayoutManager(context);
        // A horizontal grid with 10 spans fills ten rows per column, then moves right. For
        // example, 40 items form 4 columns of 10.
        buyEconomicsGridManager = GridLayoutManager(context, 10, GridLayoutManager.HORIZONTAL, false);
        sellEconomicsGridManager = GridLayoutManager(context, 10, GridLayoutManager.HORIZONTAL, false);


        // Lists start with the linear managers, which matches the non-compact default level of 5.
        requireView().findViewById<RecyclerView>(R.id.rc_buy_economics).apply {
            layoutManager = buyEconomicsLinearManager
        };
        requireView().findViewById<RecyclerView>(R.id.rc_sell_economics).apply {
            layoutManager = sellEconomicsLinearManager
        };

        requireView().findViewById<RecyclerView>(R.id.rc_buy_economics).adapter = buyEconomicsAdapter;
        buyEconomicsAdapter?.setItemLimit((economicsLevel));


        requireView().findViewById<RecyclerView>(R.id.rc_sell_economics).adapter = sellEconomicsAdapter;
        sellEconomicsAdapter?.setItemLimit((economicsLevel));

        // Inflated only on this path, so economicsPopupView is set only for isHkExchange stocks.
        economicsPopupView = ViewGroup.inflate(context, R.layout.item_buy_sell_econimics_pop, null)
    }

    /**
     * Gates subscribeBroker so broker data is requested only while the economics container exists
     * and is visible.
     */
    private var economicsEnabled = false;


    /**
     * Each also block runs its side effect before the visibility value is assigned. isHkExchange
     * initializes the economics views and enables broker requests; any other exchange hides the
     * container with GONE and disables them.
     */
    private fun updateEconomicsVisibility() {
        requireView()
                .findViewById<ConstraintLayout>(R.id.cl_economics_container)
                .visibility = if (stock.isHkExchange) View.VISIBLE.also {
            initEconomicsView()
            economicsEnabled = true;
        } else View.GONE.also {
            economicsEnabled = false;
        }

    }

    private var mmpPopupView: View? = null
    private var economicsPopupView: View? = null

    /**
     * Newest depth snapshot from onMmpEvent. It is read only when mmpUpdater runs.
     */
    private var mmp: Mmp? = null
    private var mmpSubscription: Subscription? = null

    private var broker: Broker? = null
    private var brokerSubscription: Subscription? = null

    /**
     * Cancels any current depth subscription before requesting a new one, so showing the fragment
     * again or picking a level leaves one live depth subscription from this fragment.
     */
    private fun subscribeMmp() {
        mmpSubscription?.cancel()
        mmpSubscription = StockRequests.requestMmp(stock, true, null)
    }

    /**
     * Does nothing unless economics is enabled; otherwise it cancels then requests, like
     * subscribeMmp.
     */
    private fun subscribeBroker() {
        if (!economicsEnabled) {
            return;
        }
        brokerSubscription?.cancel()
        brokerSubscription = StockRequests.requestBrokerRow(stock, true, null)
    }

    /**
     * The linear managers are readable from outside through property getters, and the grid
     * managers through the two functions at the end of the class.
     */
    var buyEconomicsLinearManager: LinearLayoutManager? = null
        private set
    var sellEconomicsLinearManager: LinearLayoutManager? = null
        private set
    private var buyEconomicsGridManager: GridLayoutManager? = null;
    private var sellEconomicsGridManager: GridLayoutManager? = null;

    val buyEconomicsAdapter = BuySellEconomicsAdapter(this)
    val sellEconomicsAdapter = BuySellEconomicsAdapter(this)


    /**
     * Builds a new focusable PopupWindow on each call around the shared mmpPopupView and sets its
     * width to the given value. The option listeners are reassigned on every call, so they always
     * dismiss the window from the latest call. Each option follows the same order: dismiss, store
     * the level, update labels and icon level, set both item limits, rebind, then resubscribe.
     */
    private fun showMmpPopup(with: Int) {
        val tag1 = mmpPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_1)
        val tag5 = mmpPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_5)
        val tag10 = mmpPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_10)
        val popupWindow = PopupWindow(mmpPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.width = with
        tag1?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                mmpLevel = 1
                // Choosing 1 switches the labels to the one-row strings; the list trims on the
                // notify call below.
                requireView().findViewById<TextView>(R.id.tv_buy).setText(R.string.trade_place_buy_mmp_1)
                requireView().findViewById<TextView>(R.id.tv_sell).setText(R.string.trade_place_sell_mmp_1)

                requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = 1

                buyMmpAdapter?.setItemLimit((mmpLevel));
                sellMmpAdapter?.setItemLimit((mmpLevel));

                buyMmpAdapter?.notifyDataSetChanged()
                sellMmpAdapter?.notifyDataSetChanged()
                // Resubscribing after the limit change requests depth data again for the new
                // selection.
                subscribeMmp()
            }
        }
        tag5?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                mmpLevel = 5
                requireView().findViewById<TextView>(R.id.tv_buy).setText(R.string.trade_place_buy_mmp_5)
                requireView().findViewById<TextView>(R.id.tv_sell).setText(R.string.trade_place_sell_mmp_5)

                requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = 5

                buyMmpAdapter?.setItemLimit((mmpLevel));
                sellMmpAdapter?.setItemLimit((mmpLevel));

                buyMmpAdapter?.notifyDataSetChanged()
                sellMmpAdapter?.notifyDataSetChanged()
                subscribeMmp()
            }

        }
        tag10?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                mmpLevel = 10
                requireView().findViewById<TextView>(R.id.tv_buy).setText(R.string.trade_place_buy_mmp_10)
                requireView().findViewById<TextView>(R.id.tv_sell).setText(R.string.trade_place_sell_mmp_10)

                requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell).drawable.level = 10

                buyMmpAdapter?.setItemLimit((mmpLevel));
                sellMmpAdapter?.setItemLimit((mmpLevel));

                buyMmpAdapter?.notifyDataSetChanged()
                sellMmpAdapter?.notifyDataSetChanged()
                subscribeMmp()
            }
        }
        // Anchors the popup directly below the depth switch icon with no offset.
        popupWindow.showAsDropDown(requireView().findViewById<ImageView>(R.id.iv_buy_switch_sell), 0, 0)
    }

    /**
     * Uses the same per-call window pattern as showMmpPopup. Options 5, 10 and 40 use the linear
     * managers with compact mode off and an item limit equal to the level. Option 41 uses the grid
     * managers with compact mode on.
     */
    private fun showEconomicsPopup(with: Int) {
        val tag5 = economicsPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_5)
        val tag10 = economicsPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_10)
        val tag40 = economicsPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_40)
        val tag41 = economicsPopupView?.findViewById<ImageView>(R.id.iv_pop_tag_41)
        val popupWindow = PopupWindow(economicsPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.width = with
        tag5?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                economicsLevel = 5
                requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = 5
                buyEconomicsAdapter.setCompactMode((false));
                sellEconomicsAdapter.setCompactMode((false));
                // Switching back from the grid reattaches the kept linear managers, so choosing 41
                // and then 5 restores the vertical list.
                requireView().findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = buyEconomicsLinearManager
                requireView().findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = sellEconomicsLinearManager

                buyEconomicsAdapter.setItemLimit((economicsLevel));
                sellEconomicsAdapter.setItemLimit((economicsLevel));

                buyEconomicsAdapter?.notifyDataSetChanged();
                sellEconomicsAdapter?.notifyDataSetChanged();
                subscribeBroker();
            }
        }

        tag10?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                economicsLevel = 10
                requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = 10
                buyEconomicsAdapter.setCompactMode((false));
                sellEconomicsAdapter.setCompactMode((false));
                requireView().findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = buyEconomicsLinearManager
                requireView().findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = sellEconomicsLinearManager

                buyEconomicsAdapter.setItemLimit((economicsLevel));
                sellEconomicsAdapter.setItemLimit((economicsLevel));


                buyEconomicsAdapter?.notifyDataSetChanged();
                sellEconomicsAdapter?.notifyDataSetChanged();
                subscribeBroker();
            }
        }
        tag40?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                economicsLevel = 40
                requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = 40
                buyEconomicsAdapter.setCompactMode((false));
                sellEconomicsAdapter.setCompactMode((false));
                requireView().findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = buyEconomicsLinearManager
                requireView().findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = sellEconomicsLinearManager

                buyEconomicsAdapter.setItemLimit((economicsLevel));
                sellEconomicsAdapter.setItemLimit((economicsLevel));


                buyEconomicsAdapter?.notifyDataSetChanged();
                sellEconomicsAdapter?.notifyDataSetChanged();
                subscribeBroker();
            }
        }
        tag41?.setOnClickListener {
            popupWindow?.let {
                it.dismiss()
                economicsLevel = 41
                requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics).drawable.level = 41
                buyEconomicsAdapter.setCompactMode((true));
                sellEconomicsAdapter.setCompactMode((true));
                // With 40 items this lays each side out as 4 columns of ten rows.
                requireView().findViewById<RecyclerView>(R.id.rc_buy_economics).layoutManager = buyEconomicsGridManager
                requireView().findViewById<RecyclerView>(R.id.rc_sell_economics).layoutManager = sellEconomicsGridManager


                // Option 41 shows the same 40 items as option 40, only in the compact grid layout.
                buyEconomicsAdapter.setItemLimit((40));
                sellEconomicsAdapter.setItemLimit((40));

                buyEconomicsAdapter?.notifyDataSetChanged();
                sellEconomicsAdapter?.notifyDataSetChanged();
                subscribeBroker();
            }


        }



        popupWindow.showAsDropDown(requireView().findViewById<ImageView>(R.id.iv_buy_sell_switch_economics), 0, 0)
    }


    private var brokerUpdatePending: Boolean = false;
    /**
     * Mirrors mmpUpdater for broker data, with no reference price step.
     */
    private val economicsUpdater = Runnable {
        buyEconomicsAdapter?.setItems( broker?.buyDatas);
        sellEconomicsAdapter?.setItems( broker?.sellDatas);
        brokerUpdatePending = false
    }
    // Coalesces incoming broker updates: the latest data is applied at most once per second.
    private fun scheduleBrokerUpdate() {
        if (brokerUpdatePending) {
            return
        }
        handler.postDelayed(economicsUpdater, 1000)
        brokerUpdatePending = true
    }

    /**
     * Drops events with an empty market code, a null mmp, or another stock's market code. It also
     * drops matching events until the stock's statistics have a positive preClosePrice, since
     * mmpUpdater uses that value as the reference price. Such early events are discarded, not
     * queued.
     */
    @Subscribe
    fun onMmpEvent(event: MmpEvent) {
        if (Strings.isNullOrEmpty(event.marketCode)) {
            return
        }
        if (event.mmp == null) {
            return
        }

        if (TextUtils.equals(event.marketCode, stock.getMarketCode())) {
            val statistics = stock.statistics
            if (statistics != null && statistics.preClosePrice > 0) {
                mmp = event.mmp
                scheduleMmpUpdate()
            }
        }
    }

    /**
     * Needs no statistics check, because the economics adapters are given no reference price.
     */
    @Subscribe
    fun onBrokerEvent(event: BrokerEvent) {
        if (Strings.isNullOrEmpty(event.marketCode)) {
            return
        }
        if (event.broker == null) {
            return
        }
        if (TextUtils.equals(event.marketCode, stock.getMarketCode())) {
            broker = event.broker
            scheduleBrokerUpdate()
        }
    }


    /**
     * Only replaces the stock's statistics, only for the same market code, and only when
     * preClosePrice is positive. This is what first lets matching MmpEvents pass the check in
     * onMmpEvent.
     */
    @Subscribe
    fun onStockEvnent(event: StockEvent) {
        if (event.stock != null) {
            if (TextUtils.equals(event.stock.marketCode, stock.getMarketCode())) {
                event.stock.statistics?.apply {
                    if (this.preClosePrice > 0) {
                        stock.statistics = this
                    }
                }
            }
        }
    }

    /**
     * Subscribes every time the fragment is shown. subscribeBroker returns at once when economics
     * is disabled.
     */
    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        subscribeMmp()
        subscribeBroker()
    }

    /**
     * Cancels both subscriptions on hide. Runnables already posted to handler are not removed, so
     * one pending update can still run after hiding.
     */
    override fun onBeforeHideCompat() {
        super.onBeforeHideCompat()
        brokerSubscription?.cancel()
        mmpSubscription?.cancel()
    }

    /**
     * The grid managers are null until initEconomicsView runs, which happens only for isHkExchange
     * stocks.
     */
    fun getSellEconomicsGridManager(): GridLayoutManager? {
        return sellEconomicsGridManager
    }

    fun getBuyEconomicsGridManager(): GridLayoutManager? {
        return buyEconomicsGridManager
    }

}
