/*
 * Lets the router ask ErrorModuleImpl, under two keys, whether an error code should be handled
 * quietly.
 */
package com.brisazo.vision.vsnapp.support.router;

import com.brisazo.router.core.IModule;

public final class Router_ErrorModuleImpl extends ErrorModuleImpl implements IModule {
    public Router_ErrorModuleImpl() {
    }

    @Override
    public final boolean contains(String actionPath) {
        String str = actionPath;
        if ("dealHttpResponseError".equals(str)) {
            return true;
        } else if ("dealHttpApiError".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object invoke(String actionPath, Object... args) {
        String str = actionPath;
        Object[] objArr = args;
        // The first argument must be an Integer code; "dealHttpResponseError" answers with
        // isSilentError and "dealHttpApiError" answers with isIgnoredError.
        if ("dealHttpResponseError".equals(str)) {
            return isSilentError((Integer) objArr[0]);
        } else if (!"dealHttpApiError".equals(str)) {
            return null;
        } else {
            return isIgnoredError((Integer) objArr[0]);
        }
    }
}
