/*
 * When run, shows the login dialog on the app's top activity; it does nothing if there is none or
 * it is not a FragmentActivity.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment

private object ShowLoginDialogRetryTask : Runnable {

    override fun run() {
        VisionApplication.instance.getTopActivity().let { it as? FragmentActivity }?.let {
            LoginDialogFragment.showLoginFragment(it.supportFragmentManager)
        }
    }
}
