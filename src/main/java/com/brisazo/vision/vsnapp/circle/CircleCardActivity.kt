/*
 * Hosts CircleCardFragment for one circle id. The id comes from saved state first, then from the
 * launching intent's extra, and defaults to "". The fragment is added only on first creation,
 * because on recreation the fragment manager brings back the existing one. createIntent builds the
 * Intent that starts this screen.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class CircleCardActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var circleId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_card)
        // Saved state wins over the intent; with both missing the id is "".
        circleId = savedInstanceState?.getString(EXTRA_CIRCLE_ID)
                ?: intent.getStringExtra(EXTRA_CIRCLE_ID) ?: ""

        // Skipped on recreation so the restored fragment is not duplicated.
        if (savedInstanceState == null) {
            replaceFragment(CircleCardFragment.newInstance(circleId), false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Kept so the id survives even if the intent were not redelivered.
        outState.putString(EXTRA_CIRCLE_ID, circleId)
    }

    companion object Launcher {
        private const val EXTRA_CIRCLE_ID = "CIRCLE_ID"

        /**
         * Builds the launching Intent carrying the circle id under the key onCreate reads.
         */
        fun createIntent(activity: Context, circleId: String): Intent {
            val intent = Intent(activity, CircleCardActivity::class.java)
            intent.putExtra(EXTRA_CIRCLE_ID, circleId)
            return intent
        }
    }
}
