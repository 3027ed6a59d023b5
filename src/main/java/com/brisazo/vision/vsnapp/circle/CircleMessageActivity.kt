/*
 * Hosts CircleMessageFragment for the circle whose id arrives as the CIRCLE_ID extra set by
 * buildIntent, and keeps that id across recreation.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CircleMessageActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    
    private var circleId: String = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_card)
        // Saved state comes first, then the intent extra, then an empty string.
        circleId = savedInstanceState?.getString("CIRCLE_ID")
                ?: intent.getStringExtra("CIRCLE_ID")
                ?: ""
        // After recreation the system restores the existing fragment, so a new one is created only
        // on a first start.
        if (savedInstanceState == null) {
            replaceFragment(CircleMessageFragment.newInstance(circleId), false)
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CIRCLE_ID", circleId)
    }
    
    companion object {
        fun buildIntent(activity: Context, circleId: String): Intent {
            val intent = Intent(activity, CircleMessageActivity::class.java)
            intent.putExtra("CIRCLE_ID", circleId)
            return intent
        }
    }
}
