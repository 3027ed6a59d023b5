/*
 * Resets MainActivity's group chat on each user change that yields a non-null user; a null user,
 * or view() returning null, leaves it untouched.
 */
package com.brisazo.vision.vsnapp

import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.me.WeakUserCallback

class MainUserPresenter(activity: MainActivity) : WeakUserCallback<MainActivity>(activity) {
    override fun onUserChanged(oldUserId: String?, newUser: User?) {
        if (newUser != null) {
            view()?.resetGroupChat()
        }
    }
}
