package com.brisazo.elderwand.quote;

import android.app.Application;

import com.brisazo.elderwand.quote.support.provider.DatabaseContentProvider;
import com.brisazo.vision.vsnapp.InitHelper;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the splash screen starts once the user has agreed to the privacy terms (its initializeApp):
 * the SDKs, the module router and the quote module, then the channel helper.
 */
public final class QuoteAppStart {
    private QuoteAppStart() {
    }

    /**
     * The manifest's quote database provider, as the system creates it at the process start
     * (Robolectric creates no provider of the manifest): from API 26 QuoteManager.initDatabase
     * leaves ActiveAndroid to it.
     */
    public static void processStart() {
        Robolectric.setupContentProvider(DatabaseContentProvider.class, "com.brisazo.vision.vsnapp.quote.database");
    }

    public static Application afterConsent() {
        processStart();
        Application app = RuntimeEnvironment.getApplication();
        InitHelper.INSTANCE.initialize(app);
        ActivityChannelHelper.INSTANCE.init(app);
        return app;
    }
}
