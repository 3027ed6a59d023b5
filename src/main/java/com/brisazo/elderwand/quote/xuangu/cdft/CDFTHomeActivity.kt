/*
 * Hosts CDFTHomeFragment under a transparent, immersive status bar with dark content. A
 * FeedbackTimer follows the lifecycle for the CDFT type: it is scheduled in onCreate, started in
 * onResume, stopped in onStop and destroyed in onDestroy, so it should only run while the screen
 * is in use.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer

class CDFTHomeActivity : QBaseActivity<QActivityPresenter<*>>() {

    private val feedbackTracker = FeedbackTimer()

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CDFTHomeActivity::class.java)
        }
    }

    override fun isStatusBarDark(): Boolean {
        return true
    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }

    /**
     * Public so code outside the activity can change the status bar color after the transparent
     * color from onCreate.
     */
    fun applyStatusBarColor(color: Int) {
        setStatusBarColor(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cdft_home)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        // When the activity is recreated, Android restores the fragment from saved state, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(CDFTHomeFragment())
        }
        feedbackTracker.scheduleShow(this, XuanGuHomeType.CDFT)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackTracker.destroy()
    }

    override fun onResume() {
        super.onResume()
        feedbackTracker.startIfNeeded(XuanGuHomeType.CDFT)
    }

    override fun onStop() {
        super.onStop()
        feedbackTracker.stop()
    }
}
