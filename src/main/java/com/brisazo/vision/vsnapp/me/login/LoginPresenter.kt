/*
 * Gives the login fragment its lazy presenter, whose fragment-stop handling only calls the base
 * class.
 */
package com.brisazo.vision.vsnapp.me.login

import androidx.lifecycle.LifecycleOwner
import com.belromex.appframework.LazyFragmentPresenter

class LoginPresenter(view: LoginView) : LazyFragmentPresenter<LoginView>(view) {
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
    }
}
