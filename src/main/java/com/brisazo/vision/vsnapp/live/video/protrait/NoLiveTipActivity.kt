/*
 * Opens the tip screen for an anchor. createIntent packs the anchor under "key_anchor", and
 * onCreate reads it back and adds a NoLiveTipFragment built from it.
 */
package com.brisazo.vision.vsnapp.live.video.protrait

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.view.PageStateView
import com.belromex.mvpframework.presenter.ActivityPresenter

class NoLiveTipActivity : VisionBaseActivity<ActivityPresenter<PageStateView>>() {

    companion object Launcher {
        /**
         * anchor may be null. The key must match the one read in onCreate, or the fragment
         * receives null.
         */
        fun createIntent(activty: Activity, anchor: NLiveAnchor?): Intent {
            val intent = Intent(activty, NoLiveTipActivity::class.java)
            intent.putExtra("key_anchor", anchor)
            return intent
        }
    }

    private var anchor: NLiveAnchor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_video_tip)

        anchor = intent?.getParcelableExtra<NLiveAnchor>("key_anchor")
        addFragment(NoLiveTipFragment.newInstance(anchor))
    }
}
