/*
 * Hands out a shared StockAdviceApi service created by ApiFactory for the ROBO_ADVISOR server
 * type.
 */
package com.brisazo.roboadvisor.api

import com.brisazo.roboadvisor.api.config.ServerType
import com.belromex.retrofit2.ApiFactory

class ApiProvider private constructor() {

    val api: StockAdviceApi
        get() {
            // Runs on every read of api; this class keeps no copy.
            return ApiFactory.getInstance().createService(ServerType.ROBO_ADVISOR, StockAdviceApi::class.java) as StockAdviceApi
        }

    companion object {

        val instance = ApiProvider()
    }

}
