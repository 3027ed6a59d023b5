/*
 * Handles the default module: it accepts every message but builds no result, leaving the
 * interceptor's result or the default request.
 */
package com.brisazo.elderwand.navigation;

import android.content.Context;

import com.belromex.notification.launch.LaunchRequest;

public class DefaultNavigator extends AbstractNavigator {
    @Override
    protected LaunchRequest buildResult(Context context,LaunchRequest request, NavMessage message) {
        return null;
    }

    @Override
    protected String getModuleName() {
        return NavManager.DEFAULT_MODULE_NAME;
    }
}
