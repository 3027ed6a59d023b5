package com.brisazo.visionapp.router

import com.brisazo.router.annotation.Import
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router

/**
 * The user state the quote and camera modules ask the app for, through the "user" module.
 */
@Module
abstract class UserModule {

    @Import
    abstract fun getUserId(): String?

    @Import
    abstract fun getUserToken(): String?

    @Import
    abstract fun getUserName(): String?

    @Import
    abstract fun isVerified(): Boolean

    @Import
    abstract fun isMember(): Boolean

    /**
     * True for a visitor: no user has logged in.
     */
    @Import
    abstract fun isBanned(): Boolean

    companion object {
        // Gets the UserModule instance from Router by its class.
        fun getModule(): UserModule {
            return Router.getModuleInstance(UserModule::class.java)
        }
    }
}
