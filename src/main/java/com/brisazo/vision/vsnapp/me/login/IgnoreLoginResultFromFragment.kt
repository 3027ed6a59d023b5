package com.brisazo.vision.vsnapp.me.login

import com.brisazo.vision.vsnapp.RankingView

/**
 * Default no-op callback for the fragment overload of showLogin, shared as a single object.
 */
internal object IgnoreLoginResultFromFragment: (loginResult: RankingView?) -> Unit {
    override operator fun invoke(loginResult: RankingView?) {

    }
}
