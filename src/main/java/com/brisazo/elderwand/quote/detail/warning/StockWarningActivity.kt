/*
 * Runs the stock price-alert settings screen with four StockWarningInputLayout rows: price up,
 * price down, day up and day down. onCreate resolves the stock from the intent, wires the rows and
 * click listeners, and asks StockWarningPresenter to load the saved values, which come back
 * through showWarningData. Between onStart and onStop, StockEvent posts for the same stock replace
 * the stock and redraw the header on the UI thread. Saving checks notification permission and the
 * price bounds, sends the values through the presenter, and ends in onSaveResult, which posts
 * AddWarningStatusEvent and closes the screen.
 */
package com.brisazo.elderwand.quote.detail.warning

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.AddWarningParams
import com.brisazo.elderwand.httpprovider.data.AddWarningStatusEvent
import com.brisazo.elderwand.httpprovider.data.WarningData
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.widget2.WarningTipPopup
import com.brisazo.elderwand.quote.support.tracking.NotificationHelper
import com.brisazo.elderwand.quote.support.tracking.StockStatusHelper
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.widget.StockWarningInputLayout
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.logutil.LogUtil
import kotlinx.android.synthetic.main.activity_stock_warning_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class StockWarningActivity : QBaseActivity<StockWarningPresenter>(), StockWarningView,
    StockWarningInputLayout.StockWarningListener {


    companion object {
        /**
         * newIntent writes the stock extra under this key and onCreate reads it back, so both must
         * use the same key for the stock to arrive.
         */
        private const val KEY_STOCK = "key_stock"

        @JvmStatic
        fun newIntent(activity: Context, stock: Stock): Intent {
            val intent = Intent(activity, StockWarningActivity::class.java)
            intent.putExtra(KEY_STOCK, stock)
            return intent
        }
    }

    /**
     * onCreate and onStockEvent replace this with the result of QuoteManager.findStock, and
     * updateStockViews replaces it too. The tracking calls send empty strings while it is null.
     */
    private var stock: Stock? = null

    /**
     * showTip creates this lazily and reuses it for every tip. onWarningReset and onDestroy
     * dismiss it.
     */
    private var tipPopup: WarningTipPopup? = null

    /**
     * 1、检测价格输入合法性
     * 2、调接口保存设置
     * 3、埋点
     */
    private fun submitWarning() {
        // Without notification permission, nothing is validated or sent. The dialog's accept
        // callback only records tracking and closes any tip, so the user has to press save again.
        if (!NotificationHelper.areNotificationsEnabled2(this)) {
            NotificationHelper.showPermissionDialog(this, getDefaultSensorsTitle(),
                callback = {
                    //点击和引导页开启
                    trackPopupNoticeOpen()
                    onWarningReset()
                },
                callback2 = {
                    //引导页关闭不用处理
                }
            )
            return
        }
        // This falls back to 0.0 when no quotation is loaded, and then any positive lower bound
        // fails the check below.
        val price = (stock?.dynaQuotation?.lastPrice ?: 0.0)
        var priceUp = findViewById<StockWarningInputLayout>(R.id.warning_price_up).input
        var priceDown = findViewById<StockWarningInputLayout>(R.id.warning_price_down).input
        var dayUp = findViewById<StockWarningInputLayout>(R.id.warning_day_up).input
        var dayDown = findViewById<StockWarningInputLayout>(R.id.warning_day_down).input

        // This check uses the raw inputs, before disabled rows are zeroed. With a last price of
        // 10.0, an upper bound of 9.5 or a lower bound of 10.5 is rejected, while an upper bound
        // of 0 passes.
        if ((priceUp > 0 && priceUp < price) || priceDown > price) {
            showMessage("输入价格有误")

            return
        }
        onWarningReset()
        hideKeyboard2()

        // A disabled row sends 0.0 whatever text it shows.
        if (!findViewById<StockWarningInputLayout>(R.id.warning_price_up).isWarningEnabled) {
            priceUp = 0.0
        }
        if (!findViewById<StockWarningInputLayout>(R.id.warning_price_down).isWarningEnabled) {
            priceDown = 0.0
        }

        if (!findViewById<StockWarningInputLayout>(R.id.warning_day_up).isWarningEnabled) {
            dayUp = 0.0
        }
        if (!findViewById<StockWarningInputLayout>(R.id.warning_day_down).isWarningEnabled) {
            dayDown = 0.0
        }
        LogUtil.log("warning",
            "price = $price  priceUp = $priceUp  priceDown = $priceDown dayUp = $dayUp  dayDown = $dayDown")
        // Each value is sent as a Double.toString string, so 12.5 becomes "12.5".
        presenter.submitWarning(
            AddWarningParams(
                stock?.marketCode,
                stock?.name,
                priceUp.toString(),
                priceDown.toString(),
                dayUp.toString(),
                dayDown.toString()
            )
        )
        trackSaveWarning()
    }

    private fun hideKeyboard2() {
        // The title bar only supplies this window's token, so the keyboard hides whichever field
        // has focus.
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            title_bar.windowToken,
            0
        )
    }

    private fun initClickListeners() {
        // Tapping outside the fields closes both the tip and the keyboard.
        touch_container.setOnClickListener {
            onWarningReset()
            hideKeyboard2()
        }

        title_bar.setLeftTextAction(View.OnClickListener {
            finish()
        })
        // The click is debounced, so quick repeated taps don't open settings several times.
        tv_goto_notice_setting.setDebouncedClick {
            //点击去开启
            NotificationHelper.openNotificationSettings(this)
            trackBannerNoticeOpen()
            onWarningReset()
        }
        // The click is debounced, so quick repeated taps don't send several save requests.
        tv_submit.setDebouncedClick {
            submitWarning()
        }
    }

    private fun initInputLayouts() {
        // Each row gets the same stock and this activity as its listener. onCreate calls this only
        // after the QuoteManager lookup.
        warning_price_up.setData(stock)
        warning_price_up.stockWarningListener = this
        warning_price_down.setData(stock)
        warning_price_down.stockWarningListener = this
        warning_day_up.setData(stock)
        warning_day_up.stockWarningListener = this
        warning_day_down.setData(stock)
        warning_day_down.stockWarningListener = this
    }

    private fun showTip(view: View?, tip: String) {
        // One popup per activity is shared by all four rows.
        if (tipPopup == null) {
            tipPopup = WarningTipPopup(this)
        }
        tipPopup?.showTip(view, tip)
    }


    /**
     * 点击去打开
     */
    private fun trackBannerNoticeOpen() {
        AnalyticsTracker.track(getDefaultSensorsTitle(), "横条开启通知", hashMapOf())
    }

    /**
     * 点击跳转到通知栏开启通知
     */
    private fun trackPopupNoticeOpen() {
        AnalyticsTracker.track(getDefaultSensorsTitle(), "弹窗开启通知", hashMapOf())
    }

    /** Its page view, with the stock, is reported once by trackPageView2(): none from the base's resume. */
    override fun trackPageView() {
    }

    private fun trackPageView2() {
        // A missing code or name is sent as an empty string, so both keys are always present.
        AnalyticsTracker.trackPageView(
            getDefaultSensorsTitle(),
            hashMapOf<String, String>().apply {
                put("stockcode", stock?.marketCode ?: "")
                put("stockname", stock?.name ?: "")
            })
    }

    private fun trackSaveWarning() {
        // submitWarning calls this right after the request is sent, so it is recorded whether or
        // not the save later succeeds.
        AnalyticsTracker.track(getDefaultSensorsTitle(), "保存预警", hashMapOf<String, String>().apply {
            put("stockcode", stock?.marketCode ?: "")
            put("stockname", stock?.name ?: "")
        })
    }

    /**
     * Returns the stock field as it stands now, which can be null.
     */
    override fun getStock(): Stock? {
        return stock
    }


    /**
     * Every row's tip goes through the one shared popup.
     */
    override fun showWarningMessage(view: View?, tip: String) {
        showTip(view, tip)
    }

    /**
     * The presenter gets this activity as its StockWarningView, so its results land in the
     * overrides below.
     */
    override fun createPresenter(): StockWarningPresenter {
        return StockWarningPresenter(this)
    }

    override fun onSaveResult(success: Boolean?) {
        // A null result counts as failure. On success, the stock is added to the watchlist only if
        // its lowercased code is absent and the list is under its limit.
        if (success == true) {
            showMessage("保存成功")
            if (!StockWatchlist.containsCode(stock?.marketCode?.toLowerCase()) && StockWatchlist.isUnderLimit())
                StockWatchlist.addNewStock(stock)
        }

        // This is posted for both outcomes, with false standing for null or failure, and the
        // screen closes in every case.
        EventBus.getDefault().post(AddWarningStatusEvent(stock?.marketCode, success == true))

        finish()
    }

    override fun showWarningData(data: WarningData?) {
        // The load result can arrive after the activity is destroyed, and then the views are left
        // alone.
        if (isActivityDestroyed()) {
            return
        }
        // The rows are prefilled only when data exists and its status is true; otherwise they keep
        // what setData gave them.
        if (data != null && data.status) {
            warning_price_up.setInputContent(data.stockMostUp)
            warning_price_down.setInputContent(data.stockMostDown)
            warning_day_up.setInputContent(data.dayUp)
            warning_day_down.setInputContent(data.dayDown)
        }
    }

    override fun showMessage(msg: String) {
        ToastUtils.showToast(msg)
    }

    fun refreshStock(stock: Stock) {
        // onStockEvent calls this on the UI thread after it has swapped in the updated stock.
        updateStockViews(stock)
    }


    /**
     * This only closes the tip popup; the keyboard is left as it is.
     */
    override fun onWarningReset() {
        tipPopup?.dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(StockWarningActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_warning_layout)
        // getParcelableExtra yields null when the extra is missing. Then the screen finishes, and
        // the create-end call still runs before returning.
        stock = intent.getParcelableExtra(KEY_STOCK)
        if (stock == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // The parceled copy is swapped for the stock that QuoteManager returns for it.
        stock = QuoteManager.getInstance().findStock(stock)
        // The rows receive the resolved stock, so this must come after the lookup.
        initInputLayouts()

        initClickListeners()

        trackPageView2()

        // The presenter subscribes the quote in its onResume, so it needs the stock here, before
        // the first resume.
        stock?.let {
            presenter.setStock(it)
            presenter.loadWarningData(it)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


    private fun updateStockViews(p: Stock) {
        // Storing the newest stock means submitWarning validates against its latest last price.
        stock = p
        // One colour, derived from the last change, is used for both the change label and the
        // price.
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), p)
        tv_stock_name?.text = p.name
        tv_stock_code?.text = p.code
        // A suspended stock shows a fixed label in gray instead of a percentage.
        if (StockStatusHelper.isSuspended(p)) {
            tv_stock_up_down?.text = "停牌"
            tv_stock_up_down?.setTextColor(QuoteManager.getAppContext().resources.getColor(R.color.text_commom_gray))
        } else {
            tv_stock_up_down?.text = StockFormatter.formatChangePercentDefault(p)
            tv_stock_up_down?.setTextColor(color)
        }
        // The price text changes only when a quotation exists, but the colour is set either way.
        if (p.dynaQuotation != null) {
            val price: Double = (p.dynaQuotation?.lastPrice ?: 0.0)
            tv_stock_price?.text = StockFormatter.formatNumber(price, false, p.decimalDigits)
        }
        tv_stock_price?.setTextColor(color)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes any tip still showing as the activity goes away.
        tipPopup?.dismiss()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(StockWarningActivity::class.java.getName())

        super.onResume()
        // Rechecked on every resume, so the banner hides once the user enables notifications in
        // settings and comes back.
        cl_open_notice_container.setVisible(!NotificationHelper.areNotificationsEnabled2(this))

        NBSAppInstrumentation.activityResumeEndIns()
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStockEvent(event: StockEvent) {
        val mStock = this.stock ?: return
        if (event.stock == null || !event.stock.marketCode.equals(mStock.marketCode, true)) return
        stock = QuoteManager.getInstance().findStock(event.stock)
        runOnUiThread {
            stock?.let { refreshStock(it) }
        }
    }

    /**
     * The same title is used for every tracking call and for the permission dialog.
     */
    override fun getDefaultSensorsTitle(): String {
        return "预警设置页"
    }

    override fun onKeyDown(code: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(code, StockWarningActivity::class.java.getName())
        return super.onKeyDown(code, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(StockWarningActivity::class.java.getName())

        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance()
            .activityStarted(StockWarningActivity::class.java.getName())

        super.onStart()
        // Registered only between onStart and onStop, so StockEvent posts sent while the screen is
        // stopped are not received and the header keeps its old values until the next matching
        // event.
        EventBus.getDefault().register(this)
        NBSAppInstrumentation.activityStartEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(StockWarningActivity::class.java.getName())
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
