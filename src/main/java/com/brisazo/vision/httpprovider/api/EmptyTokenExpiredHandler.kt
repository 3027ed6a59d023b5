/*
 * A TokenApi whose four methods all throw IllegalAccessException, so it supplies no token, and any
 * attempt to fetch, refresh, save or clear one fails at once.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.Result
import com.brisazo.data.user.TokenData
import retrofit2.Response

class EmptyTokenExpiredHandler : TokenApi {

    override fun clearToken() {
        throw IllegalAccessException("call EmptyTokenExpiredHandler.visitorLogin is clearUserInfo")
    }

    /**
     * Throws before any Response exists, so callers get an exception, never an unsuccessful
     * Response.
     */
    override fun fetchToken(): Response<Result<TokenData>> {
        throw IllegalAccessException("call EmptyTokenExpiredHandler.visitorLogin is forbidden")
    }

    override fun refreshToken(): Response<Result<TokenData>> {
        throw IllegalAccessException("call EmptyTokenExpiredHandler.refreshToken is forbidden")
    }

    override fun saveToken(userInfo: TokenData?) {
        throw IllegalAccessException("call EmptyTokenExpiredHandler.visitorLogin is updateToken")
    }
}
