/*
 * Answers five environment keys for the router with values from EnvModuleImpl; contains and invoke
 * share the same key list, and no key reads any arguments.
 */
package com.brisazo.vision.vsnapp.support.router;

import com.brisazo.router.core.IModule;

public final class Router_EnvModuleImpl extends EnvModuleImpl implements IModule {
    public Router_EnvModuleImpl() {
    }

    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("versionName".equals(str)) {
            return true;
        } else if ("versionCode".equals(str)) {
            return true;
        } else if ("buildDebug".equals(str)) {
            return true;
        } else if ("isDouYinChannel".equals(str)) {
            return true;
        } else if ("isWeChatMomentsChannel".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        // Each key returns its getter's result unchanged, boxed if it is primitive;
        // "isDouYinChannel" returns isStagingEnv and "isWeChatMomentsChannel" returns
        // isPreReleaseEnv.
        if ("versionName".equals(str)) {
            return getVersionName();
        } else if ("versionCode".equals(str)) {
            return getVersionCode();
        } else if ("buildDebug".equals(str)) {
            return isDebugMode();
        } else if ("isDouYinChannel".equals(str)) {
            return isStagingEnv();
        } else if (!"isWeChatMomentsChannel".equals(str)) {
            return null;
        } else {
            return isPreReleaseEnv();
        }
    }
}
