package com.brisazo.elderwand.quote;

import android.app.Application;

import com.brisazo.elderwand.quote.support.provider.DatabaseContentProvider;
import com.brisazo.vision.vsnapp.InitHelper;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the splash screen starts once the user has agreed to the privacy terms (its initializeApp):
 * the SDKs, the module router and the quote module, then the channel helper. The quote database's
 * provider, which the system creates at the process start, is not in the manifest yet: it is
 * created here as the system would.
 */
public final class QuoteAppStart {
    private QuoteAppStart() {
    }

    public static Application afterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseContentProvider.class, app.getPackageName() + ".quote.database");
        InitHelper.INSTANCE.initialize(app);
        ActivityChannelHelper.INSTANCE.init(app);
        return app;
    }
}
