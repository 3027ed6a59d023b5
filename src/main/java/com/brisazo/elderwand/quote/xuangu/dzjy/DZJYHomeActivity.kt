/*
 * Hosts the DZJY home fragment under a transparent status bar with dark icons, and runs a feedback
 * timer tied to the lifecycle. The timer is scheduled in onCreate, stopped in onPause, restarted
 * if needed in onResume and destroyed in onDestroy. The trade_time extra set by createIntent is
 * forwarded to the fragment.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer

class DZJYHomeActivity : QBaseActivity<QActivityPresenter<*>>() {
    private val feedbackController = FeedbackTimer()

    fun setStatusBarColorRes(i: Int){
        setStatusBarColor(i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dzjy_home)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        // The fragment is added only on first creation, so a fragment restored after recreation is
        // not added a second time.
        if (savedInstanceState == null) {
            addFragment(DZJYHomeFragment.newInstance(intent?.getStringExtra("trade_time")))
        }
        // Runs on every onCreate, including after recreation.
        feedbackController.scheduleShow(this, XuanGuHomeType.DZJY)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackController.destroy()
    }

    override fun onPause() {
        super.onPause()
        feedbackController.stop()
    }

    override fun onResume() {
        super.onResume()
        feedbackController.startIfNeeded(XuanGuHomeType.DZJY)

    }

    override fun useStatusBarColor() = true

    override fun isStatusBarDark() = true

    companion object IntentBuilder {
        fun createIntent(context: Context, tradeTime: String? = null): Intent {
            val intent = Intent(context, DZJYHomeActivity::class.java)
            // A null tradeTime is still stored. getStringExtra then returns null and the fragment
            // receives null.
            intent.putExtra("trade_time", tradeTime)
            return intent
        }
    }
}
