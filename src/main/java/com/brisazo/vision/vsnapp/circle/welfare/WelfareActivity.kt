package com.brisazo.vision.vsnapp.circle.welfare

import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * The welfare area of a circle (its quality content), opened with the circle id as "CIRCLE_ID".
 */
@NBSInstrumented
class WelfareActivity : VisionBaseActivity<ActivityPresenter<*>>() {

  private var circleId: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_circle_avatar)
    circleId = savedInstanceState?.getString("CIRCLE_ID") ?: intent.getStringExtra("CIRCLE_ID") ?: ""
    // On restore the fragment manager re-adds the existing fragment.
    if (savedInstanceState == null) {
      replaceFragment(WelfareFragment.newInstance(circleId), false)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("CIRCLE_ID", circleId)
  }
}
