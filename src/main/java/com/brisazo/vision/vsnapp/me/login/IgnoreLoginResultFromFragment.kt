/*
 * A do-nothing callback that serves as the default onSuccess of the fragment showLogin overload.
 */
package com.brisazo.vision.vsnapp.me.login

import com.brisazo.vision.vsnapp.NullableBooleanWrapper

internal object IgnoreLoginResultFromFragment: (NullableBooleanWrapper?) -> Unit {
    override operator fun invoke(loginResult: NullableBooleanWrapper?) {

    }
}
