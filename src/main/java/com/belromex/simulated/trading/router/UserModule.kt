/*
 * Router module that exposes the user's login state. resolve() fetches the instance from Router.
 * getToken may return null, and isLoggedIn reports login status.
 */
package com.belromex.simulated.trading.router

import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

@Module
abstract class UserModule {
    companion object{
        fun resolve(): UserModule {
            return Router.getModuleInstance(UserModule::class.java)
        }
    }

    /**
     * 获取用户token
     */
    @Import
    abstract fun getToken():String?

    /**
     * 是否已登录
     */
    @Import
    abstract fun isLoggedIn(): Boolean
}
