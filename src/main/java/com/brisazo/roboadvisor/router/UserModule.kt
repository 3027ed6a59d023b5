/*
 * Declares lookups for login state, user id and session token, the last two nullable. getModule
 * returns the router's instance of this abstract class, which supplies the implementations.
 */
package com.brisazo.roboadvisor.router

import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

@Module
abstract class UserModule {

    @Import
    abstract fun isLoggedIn(): Boolean

    @Import
    abstract fun getUserId(): String?

    @Import
    abstract fun getSessionToken(): String?

    companion object {
        fun getModule(): UserModule {
            return Router.getModuleInstance(UserModule::class.java)
        }
    }

}
