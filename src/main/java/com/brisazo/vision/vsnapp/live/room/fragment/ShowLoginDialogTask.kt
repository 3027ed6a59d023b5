/*
 * Opens the login dialog through the top activity's fragment manager, skipping it when that
 * activity is missing or not a FragmentActivity.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment

private object ShowLoginDialogTask : Runnable {

    override fun run() {
        VisionApplication.instance.getTopActivity().let { it as? FragmentActivity }?.let {
            LoginDialogFragment.showLoginFragment(it.supportFragmentManager)
        }
    }
}
