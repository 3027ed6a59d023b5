package com.brisazo.roboadvisor;

import android.content.Context;

import com.belromex.domain.DomainManager;
import com.brisazo.roboadvisor.api.config.NewsUrlConfig;
import com.brisazo.roboadvisor.api.config.StockUrlConfig;

/**
 * The robo-advisor module's start: the router runs {@link #init} when the app starts (it
 * registers the module's server and page addresses) and forwards login changes to
 * {@link #onReceive}. The module's views read the app context from {@link #getInstance}.
 */
public class RoboAdvisorApplication {

    private static RoboAdvisorApplication instance;

    private Context context;

    public RoboAdvisorApplication() {
        instance = this;
    }

    public static synchronized RoboAdvisorApplication getInstance() {
        if (instance == null) {
            instance = new RoboAdvisorApplication();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns true once the addresses are registered, so the router does not run it again.
     */
    public boolean init(Context context, String env) {
        this.context = context.getApplicationContext();
        DomainManager.INSTANCE.initDomains(NewsUrlConfig.Companion.getInstance(), StockUrlConfig.Companion.getInstance());
        return true;
    }

    /**
     * Login state changed; no robo-advisor request depends on the login, so nothing is reset.
     */
    public void onReceive(Boolean login) {
    }
}
