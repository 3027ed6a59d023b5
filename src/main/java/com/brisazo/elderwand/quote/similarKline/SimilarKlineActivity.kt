/*
 * Shows one security's K-line chart with a list of similar K-line matches below it. The security
 * code comes from the launching intent, which start lowercases, or from the saved state. onCreate,
 * onNewIntent and the retry item all pass it to SimilarKlinePresenter.loadSimilarKline. The
 * presenter answers through showQuote, showKlineList, showNoData and the loading, error and
 * content methods. A tap on the chart or on a list row splits a code into a two-character market
 * and the rest, then opens the quotation detail screen. The NBS and Sensors calls wrap the
 * lifecycle and click handlers for tracking.
 */
package com.brisazo.elderwand.quote.similarKline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.httpprovider.data.simk.SimQuote
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.similarKline.data.SimViewData
import com.brisazo.elderwand.quote.similarKline.search.SimSearchActivity
import com.brisazo.elderwand.quote.widget.similarKline.SimilarKlineChart
import com.brisazo.elderwand.quote.similarKline.SimilarKlineAdapter.SimilarKlineItemListener
import com.belromex.appframework.widget.ProgressContent
import com.belromex.sina.data.Quotation

@NBSInstrumented
class SimilarKlineActivity : QBaseActivity<SimilarKlinePresenter>(), SimilarKlineView, SimilarKlineItemListener {

    /**
     * Set in initViews, which onCreate runs before the first load, so presenter callbacks find it
     * ready.
     */
    private lateinit var adapter: SimilarKlineAdapter
    /**
     * Null when neither the intent nor the saved state held one; it is still passed to the
     * presenter as is.
     */
    private var securityCode: String? = null
    /**
     * The quote shown last by showQuote; chart taps do nothing while it is null.
     */
    private var quote: SimQuote? = null

    private fun openQuotation(quotation: Quotation) {
        startActivity(QotationDetailActivity.createQuotationIntent(this, quotation))
    }

    private fun openSearch() {
        startActivity(SimSearchActivity.newIntent(this, true))
    }

    private fun showRecyclerView() {
        findViewById<FrameLayout>(R.id.no_similar_kline_view).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycler_view).setVisibility(View.VISIBLE)
    }

    private fun initViews() {
        val chart = findViewById<SimilarKlineChart>(R.id.kline_chart)
        setupChart(chart)
        findViewById<SimilarKlineChart>(R.id.kline_chart).setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The value is copied to a local because a mutable property can't be smart-cast
                // after the null check.
                val q = quote
                if (q == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                    // The early return repeats both tracking calls, so every enter call is matched
                    // by an exit.
                    return
                }
                val quotation = Quotation()
                // The code must have at least two characters, or substring throws; for example,
                // "xy0001" becomes market "xy" and code "0001".
                val sc = q.securityCode!!
                quotation.market = sc.substring(0, 2)
                quotation.code = sc.substring(2)
                quotation.name = q.securityName
                openQuotation(quotation)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        findViewById<TextView>(R.id.search_edit_text).setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                openSearch()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }

        })
        // Paging is off; showKlineList sets the whole list at once.
        adapter = SimilarKlineAdapter(this)
        adapter.setEnableLoadMore(false)
        adapter.listener = this
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val progressContent = findViewById<ProgressContent>(R.id.progress_content)
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry reloads with the current code, which onNewIntent may have changed since
                // onCreate.
                presenter.loadSimilarKline(securityCode)
            }
        })
    }

    /**
     * Intent extras win over the given bundle whenever present, even if they lack the key, in
     * which case the code becomes null. onNewIntent passes null and relies on setIntent having run
     * first.
     */
    private fun readSecurityCode(bundle: Bundle?) {
        var bundle1 = bundle
        if (intent.extras != null) {
            bundle1 = intent.extras
        }
        securityCode = bundle1?.getString(SECURITY_CODE_KEY)
    }

    override fun onItemClick(data: SimViewData) {
        val quotation = Quotation()
        val sc = data.securityCode
        // Uses the same two-character market split as the chart tap, so the two paths open the
        // same kind of quotation.
        quotation.market = sc.substring(0, 2)
        quotation.code = sc.substring(2)
        quotation.name = data.securityName
        openQuotation(quotation)
    }

    override fun showError() {
        findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    /**
     * Stores the quote for chart taps; simSections must hold at least one section, because get(0)
     * throws on an empty list.
     */
    override fun showQuote(oriQuote: SimQuote) {
        quote = oriQuote
        findViewById<TextView>(R.id.quote_name).text = oriQuote.securityName
        val chart = findViewById<SimilarKlineChart>(R.id.kline_chart)
        val data = createCandleData(oriQuote.klines)
        chart.setSimData(data, oriQuote.simSections.get(0))
    }

    override fun createPresenter(): SimilarKlinePresenter {
        return SimilarKlinePresenter(view = this)
    }

    override fun showKlineList(simQuotes: List<MultiItemEntity>) {
        // Called first to undo any earlier showNoData before the new rows appear.
        showRecyclerView()
        adapter.setNewData(simQuotes)
        // Marks the list as complete, in step with load-more being disabled in initViews.
        adapter.loadMoreEnd()
    }

    override fun showLoading() {
        findViewById<ProgressContent>(R.id.progress_content).showProgress()
    }

    override fun hideLoading() {
        // Ends loading by showing ProgressContent's empty state; showContent is the separate call
        // that reveals the content.
        findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_similar_kline)
        // Must run before initViews and the first load, because both the retry listener and the
        // load read securityCode.
        readSecurityCode(savedInstanceState)
        initViews()
        presenter.loadSimilarKline(securityCode)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, readSecurityCode would still read the old intent's extras.
        setIntent(intent)
        readSecurityCode(null)

        presenter.loadSimilarKline(securityCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so readSecurityCode can restore the code when the recreated activity's intent has
        // no extras.
        outState.putString(SECURITY_CODE_KEY, securityCode)
    }

    override fun showNoData() {
        findViewById<FrameLayout>(R.id.no_similar_kline_view).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.recycler_view).setVisibility(View.GONE)
    }

    override fun showContent() {
        findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    /**
     * Skinning is turned off for this screen, both at creation and on resume.
     */
    override fun isSkinEnabled(): Boolean {
        return false
    }

    override fun isSkinDisabledOnResume(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity")
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity")
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity")
        super.onStop()
    }

    companion object {

        /**
         * The same key names the intent extra and the saved-state entry, so readSecurityCode reads
         * both with it.
         */
        private val SECURITY_CODE_KEY = "key_security_code"

        @JvmStatic
        fun start(activity: Activity, securityCode: String) {
            val starter = Intent(activity, SimilarKlineActivity::class.java)
            // Stored lowercase, so the market prefix split off later is lowercase too.
            starter.putExtra(SECURITY_CODE_KEY, securityCode.toLowerCase())
            activity.startActivity(starter)
        }
    }


}
