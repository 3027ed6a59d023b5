/*
 * Three static methods take a title-bar listener; each has an empty body, so calling them has no
 * effect.
 */
package com.brisazo.elderwand.quote.view;

public final class TitleBarListenerHelper {

    public static void onShortListenerSet(QuoteTitleBar.QuoteTitleBarListener listener) {
    }

    public static void onSearchListenerSet(QuoteTitleBar.QuoteTitleBarListener listener) {
    }

    public static void onShareListenerSet(QuoteTitleBar.QuoteTitleBarListener listener) {
    }


}
