/*
 * Supplies the main screen as a navigation target. navigate always returns a request for
 * MainActivity with no data, whatever the context or message. getActivity hands back the
 * application's current activity, or null when there is none.
 */
package com.brisazo.vision.vsnapp.support.camera

import android.app.Activity
import android.content.Context
import com.brisazo.elderwand.navigation.NavManager
import com.brisazo.elderwand.navigation.NavMessage
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.notification.launch.LaunchRequest

/**
 * 主页。
 */
class MainNavProvider : NavManager.NavHandler {
  override fun navigate(context: Context?, message: NavMessage?): LaunchRequest {
    return LaunchRequest(MainActivity::class.java, null)
  }

  override fun getActivity(): Activity? {
    return if (VisionApplication.instance().getActivity() != null) {
      VisionApplication.instance().getActivity()
    } else {
      null
    }
  }

}
