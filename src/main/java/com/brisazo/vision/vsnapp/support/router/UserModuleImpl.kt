/*
 * Gives router callers the current user's details and login state through UserHelper. First-launch
 * status comes from AppUtil, and logout is handed to LoginHelper. Nickname, avatar and id are read
 * from a fresh UserHelper.getUser() call each time. isSupported always returns true.
 */
package com.brisazo.vision.vsnapp.support.router

import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.utils.AppUtil

/**
 * 提供用户信息
 */
@Module
open class UserModuleImpl {
    @Export
    fun getNickname(): String? {
        return UserHelper.getUser().nickname
    }

    @Export
    fun getAvatarUrl(): String? = UserHelper.getUser().avatar

    @Export
    fun getUserToken(): String? {
        return UserHelper.getToken()
    }

    @Export
    fun getUserId(): String? {
        return UserHelper.getUser().userId
    }

    @Export
    fun isFirstLaunch(): Boolean {
        // True until the first start has recorded the privacy choice.
        return AppUtil.isFirstLaunchPrivacy()
    }

    @Export
    fun isSupported(): Boolean {
        return true
    }

    @Export
    fun isNotLoggedIn(): Boolean {
        // This is the negation of UserHelper.isLoginUser(), so it is true exactly when that
        // reports no login user.
        return !UserHelper.isLoginUser()
    }

    @Export
    fun logout() {
        // LoginHelper.loginOutAndVisitorLogin carries out the whole logout, and this method adds
        // no steps before or after it.
        LoginHelper.loginOutAndVisitorLogin()
    }
}
