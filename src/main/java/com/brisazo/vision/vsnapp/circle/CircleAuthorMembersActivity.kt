/*
 * Hosts the circle author member list. It reads a circle id and an optional CircleInfo from saved
 * state or the launch intent, passes both to CircleAuthorMembersFragment, and reports RESULT_OK
 * when the user backs out. createIntent, onCreate and onSaveInstanceState all use the same extra
 * keys, so those keys must change together.
 */
package com.brisazo.vision.vsnapp.circle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CircleAuthorMembersActivity : VisionBaseActivity<ActivityPresenter<*>>() {

  private var circleId: String = ""
  private var circleInfo: CircleInfo? = null

  companion object Launcher {
    fun createIntent(context: Context, circleId: String, circleInfo: CircleInfo?) = Intent(context, CircleAuthorMembersActivity::class.java).apply {
      putExtra("CIRCLE_ID", circleId)
      putExtra("key_circle_info", circleInfo)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_circle_author_member)
    // Saved state takes priority over the intent. If neither holds an id, the id becomes "", which
    // the check below rejects.
    circleId = savedInstanceState?.getString("CIRCLE_ID") ?: intent.getStringExtra("CIRCLE_ID") ?: ""
    circleInfo = savedInstanceState?.getParcelable<CircleInfo>("key_circle_info") ?: intent.getParcelableExtra<CircleInfo>("key_circle_info")
    // The fragment cannot load members without an id, so the activity closes before attaching it.
    if (circleId.isEmpty()) {
      finish()
      return
    }
    FragmentHelper.replaceInContainer(supportFragmentManager, CircleAuthorMembersFragment.newInstance(circleId, circleInfo))
  }

  override fun handleBack() {
    // On back, the caller always receives RESULT_OK with an empty Intent, whatever happened in the
    // list.
    setResult(Activity.RESULT_OK, Intent())
    super.handleBack()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("CIRCLE_ID", circleId)
    outState.putParcelable("key_circle_info", circleInfo)
  }

}
