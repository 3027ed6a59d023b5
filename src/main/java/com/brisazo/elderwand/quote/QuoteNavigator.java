package com.brisazo.elderwand.quote;

import android.content.Context;

import com.brisazo.elderwand.navigation.AbstractNavigator;
import com.brisazo.elderwand.navigation.NavMessage;
import com.belromex.notification.launch.LaunchRequest;

/**
 * The router of the quote module ("quotation" pages): it opens what the app's navigation handler
 * resolved for the page; with nothing resolved the default route is taken.
 */
public class QuoteNavigator extends AbstractNavigator {
    @Override
    protected LaunchRequest buildResult(Context context, LaunchRequest request, NavMessage message) {
        return request;
    }

    @Override
    protected String getModuleName() {
        return QuoteManager.quoteType;
    }
}
