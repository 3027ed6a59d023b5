package com.brisazo.vision.vsnapp.support.tools.cache

import com.google.common.base.Optional
import com.brisazo.data.live.CoinProductData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * Data of the live room kept in memory between screens.
 */
object LiveCacheManager {

    /** The coin products last loaded for the fans club join panel; null until a load succeeds. */
    var fansClubCoinProducts: CoinProductData? = null
        private set

    /**
     * Loads the coin products (the recharge choices a fans club join may need) into
     * [fansClubCoinProducts]; a failed load keeps what was cached before.
     */
    fun loadFansClubCoinCache() {
        ApiManager.newOrderApi.getCoinProduct()
            .subscribe(object : ResultSingleObserver<CoinProductData>() {
                override fun onData(result: Optional<CoinProductData>) {
                    result.orNull()?.let { fansClubCoinProducts = it }
                }
            })
    }
}
