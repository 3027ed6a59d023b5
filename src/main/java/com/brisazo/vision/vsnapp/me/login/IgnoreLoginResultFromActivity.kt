/*
 * A do-nothing callback that serves as the default onSuccess of the activity showLogin overload.
 */
package com.brisazo.vision.vsnapp.me.login

import com.brisazo.vision.vsnapp.NullableBooleanWrapper

internal object IgnoreLoginResultFromActivity: (NullableBooleanWrapper?) -> Unit {
    override operator fun invoke(loginResult: NullableBooleanWrapper?) {

    }
}
