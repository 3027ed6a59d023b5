package com.brisazo.elderwand.quote.similarKline.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.similarKline.SimilarKlineActivity
import com.brisazo.elderwand.quote.similarKline.SimilarStockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 相似K线选股：shows the similar K-line search results (SimSearchResultFragment); a stock picked
 * there (SearchStockChecker posts a SimilarStockEvent) opens that stock's similar K-lines. Written
 * from its callers: the similar K-line page opens it with newIntent, and the quote module's
 * EventBus index names its subscriber onSearchStockClicked.
 */
class SimSearchActivity : QBaseActivity<QActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sim_kline_search)
        if (savedInstanceState == null) {
            addFragment(SimSearchResultFragment())
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Opened from a similar K-line page, the search goes back to it with the picked stock. */
    @Subscribe
    fun onSearchStockClicked(event: SimilarStockEvent) {
        SimilarKlineActivity.start(this, event.stock.marketCode)
        if (intent.getBooleanExtra(KEY_FROM_SIMILAR_KLINE, false)) {
            finish()
        }
    }

    companion object {
        private const val KEY_FROM_SIMILAR_KLINE = "key_from_similar_kline"

        @JvmStatic
        fun newIntent(context: Context, fromSimilarKline: Boolean): Intent {
            return Intent(context, SimSearchActivity::class.java)
                .putExtra(KEY_FROM_SIMILAR_KLINE, fromSimilarKline)
        }
    }
}
