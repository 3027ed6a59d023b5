/*
 * Startup hook at priority 1000 that gets RoboAdvisorApplication through Router.getService and
 * passes the context and env to its init.
 */
package com.brisazo.router.core;

import android.content.Context;

import com.brisazo.roboadvisor.RoboAdvisorApplication;

import java.util.HashMap;

public final class Router_ApplicationInit_RoboAdvisor implements IApplicationInit{
    
    private RoboAdvisorApplication application;
    /**
     * Holds init's result; init runs again on each later call until it has returned true.
     */
    private HashMap<String, Boolean> initFlags = new HashMap<>();
    private void loadApp(Context context, String env) {
        if (application == null) {
            // A null result from getService makes the init call below throw NullPointerException.
            application = Router.getService(RoboAdvisorApplication.class);
        }
        if (initFlags.get("method_1000_1000_1") == null || !initFlags.get("method_1000_1000_1")) {
            initFlags.put("method_1000_1000_1", application.init(context, env));
        }
    }
    @Override
    public final void init(Context context, String env) {
        loadApp(context, env);
    }

    @Override
    public final int priority() {
    	return 1000;
    }
}
