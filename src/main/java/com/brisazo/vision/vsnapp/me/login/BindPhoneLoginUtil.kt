/*
 * Decides whether a caller can proceed right away or must first pass through a dialog, judging
 * only by UserHelper's phone state. Both showLogin overloads work the same way. When a phone is
 * present, the callback runs at once with null. Otherwise they show the bind-phone dialog or the
 * login dialog. Then an observer on LoginFinishedLiveData, given the fragment or activity as
 * owner, runs the callback on a finish event if the phone check passes by then. A weakly held
 * activity backs showLoading and dismissLoading, and it is set separately.
 */
package com.brisazo.vision.vsnapp.me.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.BaseActivity
import java.lang.ref.WeakReference

/**
 * 登录入口：已登录但未绑定手机号时弹出绑定框，否则弹出登录框
 */
object BindPhoneLoginUtil {
    /**
     * Held weakly so this singleton keeps no activity alive, and it stays null until
     * setLoadingActivity receives a non-null activity.
     */
    private var mloadingView: WeakReference<BaseActivity<*>>? = null

    /**
     * Being logged in here means having an original phone, so a user who is logged in without one
     * still counts as not logged in.
     */
    fun isLoggedIn(): Boolean{
        return UserHelper.hasOriginalPhone()
    }

    fun dismissLoading() {
        val activity = mloadingView?.get()
        if (activity != null) {
            // Finishing activities are skipped, and nothing happens when no activity was set or it
            // has been collected.
            if (!activity.isFinishing) {
                activity.hideLoading()
            }
        }
    }

    fun setLoadingActivity(activity: BaseActivity<*>?) {
        // A null argument keeps the previous activity rather than clearing it.
        if (activity != null) {
            mloadingView = WeakReference(activity)
        }
    }

    fun showLoading() {
        val activity = mloadingView?.get()
        if (activity != null) {
            if (!activity.isFinishing) {
                activity.showLoading()
            }
        }
    }

    fun showLogin(fragment: Fragment, onSuccess: (loginResult: NullableBooleanWrapper?) -> Unit = IgnoreLoginResultFromFragment) {
        if (isLoggedIn()) {
            // Null tells the caller that no dialog was shown and no finish event was involved.
            onSuccess(null)
        } else {
            // A logged-in user (isLoginUser2) who lacks a phone gets the bind dialog in LOGIN
            // scene, and every other state gets the plain login dialog.
            if (UserHelper.isLoginUser2() && !UserHelper.hasOriginalPhone()) {
                BindPhoneDialogFragment.newInstance(fragment.childFragmentManager, scene = BindPhoneFragment.Scene.LOGIN)
            } else {
                LoginDialogFragment.showLoginFragment(fragment.childFragmentManager)
            }

            LoginFinishedLiveData.getInstance()
                .observe(fragment, object : LoginFinishedObserver() {
                    override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                        // The phone is checked again when the event arrives, so a finish event
                        // without a phone leaves onSuccess uncalled.
                        if (isLoggedIn()) {
                            onSuccess(loginMessage)
                        }
                    }
                })
        }
    }

    fun showLogin(activity: FragmentActivity?, onSuccess: (loginResult: NullableBooleanWrapper?) -> Unit = IgnoreLoginResultFromActivity) {
        // With a null activity, nothing is shown and onSuccess is never called.
        if (activity == null) {
            return
        }

        if (isLoggedIn()) {
            onSuccess(null)
        } else {
            if (UserHelper.isLoginUser2() && !UserHelper.hasOriginalPhone()) {
                // This makes the same choice as the fragment overload, but it uses the activity's
                // support fragment manager instead of the child one.
                BindPhoneDialogFragment.newInstance(activity.supportFragmentManager, scene = BindPhoneFragment.Scene.LOGIN)
            } else {
                LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
            }

            LoginFinishedLiveData.getInstance()
                .observe(activity, object : LoginFinishedObserver() {
                    override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                        if (isLoggedIn()) {
                            onSuccess(loginMessage)
                        }
                    }
                })
        }
    }

}
