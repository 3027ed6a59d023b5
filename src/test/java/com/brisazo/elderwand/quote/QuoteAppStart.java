package com.brisazo.elderwand.quote;

import android.app.Application;

import com.brisazo.vision.vsnapp.InitHelper;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * What the splash screen starts once the user has agreed to the privacy terms (its initializeApp):
 * the SDKs, the module router and the quote module, then the channel helper.
 */
public final class QuoteAppStart {
    private QuoteAppStart() {
    }

    public static Application afterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        InitHelper.INSTANCE.initialize(app);
        ActivityChannelHelper.INSTANCE.init(app);
        return app;
    }
}
