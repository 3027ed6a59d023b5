/*
 * Hosts the GSZ stock list screen by inflating its layout and adding the list fragment on a fresh
 * start. It ties a FeedbackTimer to the activity lifecycle: scheduled in onCreate, started on each
 * resume, stopped in onStop and released in onDestroy.
 */
package com.brisazo.elderwand.quote.xuangu.gsz

import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer

@NBSInstrumented
class GSZStockListActivity : QBaseActivity<QActivityPresenter<*>>() {
    private val feedbackHelper = FeedbackTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cmjz_stock_list)

        // On recreation the fragment manager restores the earlier fragment itself, so adding again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(GSZStockListFragment.create())
        }

        feedbackHelper.scheduleShow(this, XuanGuHomeType.GSZ)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackHelper.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, so the timer can restart
        // after onStop halted it.
        feedbackHelper.startIfNeeded(XuanGuHomeType.GSZ)
    }

    override fun onStop() {
        super.onStop()
        feedbackHelper.stop()
    }
}
