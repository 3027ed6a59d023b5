/*
 * Shows a circle avatar image. The image URL comes from saved state or the launch intent, is
 * passed to CircleAvatarFragment, and is saved again when the activity is recreated.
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
class CircleAvatarActivity : VisionBaseActivity<ActivityPresenter<*>>() {

  private var imageUrl: String = ""

  companion object Launcher {
    fun createIntent(activity: Context, imageUrl: String?): Intent {
      return Intent(activity, CircleAvatarActivity::class.java).apply {
        putExtra("key_image", imageUrl)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_circle_avatar)
    // A null or missing extra becomes "".
    imageUrl = savedInstanceState?.getString("key_image") ?: intent.getStringExtra("key_image") ?: ""
    // The fragment is added only on first creation. After recreation, the fragment manager
    // restores the fragment already attached, and adding it again would stack a second copy.
    if (savedInstanceState == null) {
      replaceFragment(CircleAvatarFragment.newInstance(imageUrl), false)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("key_image", imageUrl)
  }
}
