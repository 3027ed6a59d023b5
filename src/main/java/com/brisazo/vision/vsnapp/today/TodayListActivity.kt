/*
 * Hosts a single TodayListFragment, fed with a TodayTagEventData passed in the launch intent under
 * the TODAY_TAG_EVENT_DATA extra. newIntent builds that intent and onCreate creates the fragment
 * from it. onNewIntent forwards later data to the fragment already shown instead of adding
 * another.
 */
package com.brisazo.vision.vsnapp.today

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brisazo.data.today.TodayTagEventData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.FragmentHelper

class TodayListActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_list)
        // Skipped when state is restored, because the fragment manager recreates the earlier
        // fragment and adding it again would stack a second one.
        if (savedInstanceState == null) {
            addFragment(TodayListFragment.newInstance(intent.getParcelableExtra<TodayTagEventData>("TODAY_TAG_EVENT_DATA")))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The extra may be absent, in which case null is passed on to the fragment.
        val data = intent?.getParcelableExtra<TodayTagEventData?>("TODAY_TAG_EVENT_DATA")
        val fragment = FragmentHelper.getContainerFragment(supportFragmentManager)
        // If the container holds some other fragment, the new data is dropped.
        if (fragment is TodayListFragment) {
            fragment.updateTagData(data)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        fun newIntent(context: Context, data: TodayTagEventData?): Intent {
            val intent = Intent(context, TodayListActivity::class.java)
            // The key must match the one read in onCreate and onNewIntent, and null data is
            // allowed.
            intent.putExtra("TODAY_TAG_EVENT_DATA", data)
            return intent
        }
    }
}
