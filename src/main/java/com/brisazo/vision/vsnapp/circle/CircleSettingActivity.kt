/*
 * Hosts CircleSettingFragment for one circle, passing it an author flag, a circle id and optional
 * circle info. onCreate takes each value from the saved state when there is one, otherwise from
 * the launch intent built by createIntent, and onSaveInstanceState writes them back under the same
 * keys so a recreated activity sees the same values.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class CircleSettingActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var isFromCircleAuthor: Boolean? = null
    private var circleId: String = ""
    private var circleInfo: CircleInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_setting)
        // With saved state, the saved value is used, and Bundle.getBoolean gives false if the key
        // is absent. Without saved state, the intent extra is used, defaulting to false.
        isFromCircleAuthor = (savedInstanceState?.getBoolean(KEY_IS_FROM_CIRCLE_AUTHOR))
                ?: intent.getBooleanExtra(KEY_IS_FROM_CIRCLE_AUTHOR, false)
        // Saved id first, then the intent extra, then an empty string.
        circleId = (savedInstanceState?.getString("CIRCLE_ID")) ?: intent.getStringExtra("CIRCLE_ID") ?: ""
        circleInfo = (savedInstanceState?.getParcelable(KEY_CIRCLE_INFO)) ?: intent?.getParcelableExtra(KEY_CIRCLE_INFO)
        if (isFromCircleAuthor == null) {
            finish()
            return
        }
        // On recreation the previously added fragment is restored, so a new one is created only on
        // first launch.
        if (savedInstanceState == null) {
            replaceFragment(CircleSettingFragment.newInstance(isFromCircleAuthor ?: false, circleId, circleInfo), false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_FROM_CIRCLE_AUTHOR, isFromCircleAuthor ?: false)
        outState.putString("CIRCLE_ID", circleId)
        // circleInfo may be null and is saved as null.
        outState.putParcelable(KEY_CIRCLE_INFO, circleInfo)
    }


    companion object {
        private const val KEY_IS_FROM_CIRCLE_AUTHOR = "key_is_from_circle_author"
        private const val KEY_CIRCLE_INFO = "key_circle_info"

        /**
         * Uses the same keys that onCreate reads.
         */
        fun createIntent(activity: Context, isFromCircleAuthor: Boolean, circleId: String, circleInfo: CircleInfo?) =
            Intent(activity, CircleSettingActivity::class.java).apply {
                putExtra(KEY_IS_FROM_CIRCLE_AUTHOR, isFromCircleAuthor)
                putExtra("CIRCLE_ID", circleId)
                putExtra(KEY_CIRCLE_INFO, circleInfo)
            }
    }

}
