/*
 * Abstracts token handling. fetchToken and refreshToken return Retrofit Responses directly and
 * declare IOException. saveToken accepts a null TokenData. All four methods declare
 * IllegalAccessException.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.Result
import com.brisazo.data.user.TokenData

import java.io.IOException

import retrofit2.Response

interface TokenApi {

    @Throws(IOException::class, IllegalAccessException::class)
    fun fetchToken(): Response<Result<TokenData>>

    @Throws(IllegalAccessException::class)
    fun saveToken(tokenData: TokenData?)

    @Throws(IllegalAccessException::class)
    fun clearToken()

    @Throws(IOException::class, IllegalAccessException::class)
    fun refreshToken(): Response<Result<TokenData>>
}
