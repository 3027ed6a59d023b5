package com.brisazo.roboadvisor

import android.os.Bundle

/**
 * The robo-advisor's page (PageType.ROBO_ADVISOR, "/roboAdvisor"): RoboAdvisorFragment in
 * activity_robo_advisor.
 */
class RoboAdvisorActivity : BaseRoboActivity<BaseRoboActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_robo_advisor)
        // After recreation the framework restores the fragment.
        if (savedInstanceState == null) {
            addFragment(RoboAdvisorFragment())
        }
    }
}
