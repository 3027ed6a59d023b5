package com.brisazo.vision.vsnapp;

import com.belromex.domain.DomainManager;

/**
 * The application Robolectric makes for a test (it takes the class named Test + the manifest's
 * application in the same package): the app's own start, with the environment switch's local
 * server set first, so that the requests the start sends before a test's LocalServerRule points the
 * app at its server go to a closed port of this machine, not to the hosts the code names.
 */
public class TestVisionApplication extends VisionApplication {
    @Override
    public void onCreate() {
        if (DomainManager.getLocalServer() == null) {
            DomainManager.setLocalServer("http://127.0.0.1:9/");
        }
        super.onCreate();
    }
}
