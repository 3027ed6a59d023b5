package com.brisazo.vision.httpprovider.api

import okhttp3.Request

/**
 * Placeholder whose every method throws, so any use before a real getter is set fails at once.
 */
class EmptyParameterGetter : ParameterGetter {
    override fun getAppId(): String {
        // IllegalAccessException is a checked Java exception, but Kotlin lets it be thrown here
        // without declaring it.
        throw IllegalAccessException("call EmptyParameterGetter.getAppId is forbidden")
    }

    override fun getToken(): String {
        throw IllegalAccessException("call EmptyParameterGetter.getToken is forbidden")
    }

    override fun getAppVersion(): String {
        throw IllegalAccessException("call EmptyParameterGetter.getAppVersion is forbidden")
    }

    override fun getMarketType(): String {
        throw IllegalAccessException("call EmptyParameterGetter.getMarketType is forbidden")
    }

    override fun isLoginRequest(request: Request): Boolean {
        throw IllegalAccessException("call EmptyParameterGetter.isLoginRequest is forbidden")
    }

    override fun inWhiteList(request: Request): Boolean {
        throw IllegalAccessException("call EmptyParameterGetter.inWhiteList is forbidden")
    }

    override fun getDeviceToken(): String {
        throw IllegalAccessException("call EmptyParameterGetter.getDeviceToken is forbidden")
    }
}
