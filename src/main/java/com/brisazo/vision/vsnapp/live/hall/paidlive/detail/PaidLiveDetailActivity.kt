/*
 * Hosts the paid live detail screen. It reads a live id and a series flag from saved state or the
 * launching intent, makes the status bar transparent with the layout drawn behind it, and adds a
 * PaidLiveDetailFragment built from those two values on first creation only. createIntent writes
 * the same two extras that onCreate reads. onSaveInstanceState writes them back under the same
 * keys, so a recreated activity gets the same values without adding the fragment again.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class PaidLiveDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var isSeriesLive: Boolean = false

    private var liveId: String = ""

    /**
     * Makes the status bar transparent, then lets content extend beneath it.
     */
    private fun initStatusBar2() {
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        setLayoutFullscreen()
    }

    /**
     * 设置状态栏为浅色主题
     */
    fun setLightStatusBar() {
        // Assigning replaces every earlier flag. Calling this after setLayoutFullscreen drops
        // LAYOUT_STABLE, and calling it before loses the light flag.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * 设置全屏
     */
    fun setLayoutFullscreen(){
        window?.decorView?.systemUiVisibility=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paid_live_detail)
        initStatusBar2()
        // Saved state wins over the intent, and a missing id in both becomes an empty string,
        // never null.
        liveId = savedInstanceState?.getString(EXTRA_ID) ?: intent.getStringExtra(EXTRA_ID) ?: ""
        // With a non-null bundle, getBoolean returns false for an absent key, so the intent is
        // consulted only when there is no saved state.
        isSeriesLive = savedInstanceState?.getBoolean(EXTRA_IS_SERIES_LIVE, false) ?: intent.getBooleanExtra(
            EXTRA_IS_SERIES_LIVE, false)
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // too would stack a duplicate.
        if(savedInstanceState==null) {
            addFragment(PaidLiveDetailFragment.newInstance(liveId, isSeriesLive))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_ID, liveId)
        outState.putBoolean(EXTRA_IS_SERIES_LIVE, isSeriesLive)
    }

    companion object IntentBuilder {
        const val EXTRA_ID = "id"
        const val EXTRA_IS_SERIES_LIVE = "is_series_live"
        /**
         * A null id or null flag is turned into "" or false, so onCreate always finds both extras
         * with non-null values.
         */
        fun createIntent(activity: Context, id: String?, isSeriesLive: Boolean? = false): Intent {
            val intent = Intent(activity, PaidLiveDetailActivity::class.java)
            intent.putExtra(EXTRA_ID, id ?: "")
            intent.putExtra(EXTRA_IS_SERIES_LIVE, isSeriesLive ?: false)
            return intent
        }
    }
}
