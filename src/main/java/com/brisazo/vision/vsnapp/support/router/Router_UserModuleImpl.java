/*
 * Serves user state to the router by key, each key calling one method of UserModuleImpl without
 * reading any arguments. "logout" is the only key that performs an action instead of returning a
 * value.
 */
package com.brisazo.vision.vsnapp.support.router;

import com.brisazo.router.core.IModule;

public final class Router_UserModuleImpl extends UserModuleImpl implements IModule {
    public Router_UserModuleImpl() {
    }

    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("token".equals(str)) {
            return true;
        } else if ("userId".equals(str)) {
            return true;
        } else if ("nickname".equals(str)) {
            return true;
        } else if ("avatar".equals(str)) {
            return true;
        } else if ("isLevel2".equals(str)) {
            return true;
        } else if ("isVisitor".equals(str)) {
            return true;
        } else if ("hasXuanGuPermission".equals(str)) {
            return true;
        } else if ("logout".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        // Results are returned unchanged and boxed where primitive; "isLevel2" maps to
        // isSupported, "isVisitor" maps to isNotLoggedIn and "hasXuanGuPermission" maps to
        // isFirstLaunch.
        if ("token".equals(str)) {
            return getUserToken();
        } else if ("userId".equals(str)) {
            return getUserId();
        } else if ("nickname".equals(str)) {
            return getNickname();
        } else if ("avatar".equals(str)) {
            return getAvatarUrl();
        } else if ("isLevel2".equals(str)) {
            return isSupported();
        } else if ("isVisitor".equals(str)) {
            return isNotLoggedIn();
        } else if ("hasXuanGuPermission".equals(str)) {
            return isFirstLaunch();
        } else if (!"logout".equals(str)) {
            return null;
        } else {
            logout();
            return null;
        }
    }
}
