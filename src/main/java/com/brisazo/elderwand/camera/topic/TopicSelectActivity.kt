/*
 * Hosts the topic picker: sets its layout and adds a TopicSelectFragment only when there is no
 * saved state, so recreation does not add a second one.
 */
package com.brisazo.elderwand.camera.topic

import android.os.Bundle
import com.brisazo.elderwand.camera.CBaseActivity
import com.brisazo.elderwand.camera.R
import com.belromex.mvpframework.presenter.ActivityPresenter

class TopicSelectActivity : CBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_select)
        if (savedInstanceState == null) {
            showFragment(TopicSelectFragment())
        }
    }

}
