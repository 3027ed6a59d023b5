package com.brisazo.vision.vsnapp.support.tools.cache

import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.me.UserHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Values the live room keeps between its panels. The coin balance is loaded when the fans club
 * panel opens, so the panel's join step has the balance at hand.
 */
object LiveCacheManager {

    /** The signed-in user's coin balance as last loaded; null before the first load. */
    var fansClubCoin: Double? = null
        private set

    private var coinDisposable: Disposable? = null

    fun loadFansClubCoinCache() {
        if (!UserHelper.isLoggedIn()) {
            fansClubCoin = null
            return
        }
        coinDisposable?.dispose()
        coinDisposable = ApiManager.relationApi.getUserCountInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> fansClubCoin = result.data?.coin }, { })
    }
}
