/*
 * Static helpers that register symbols with the shared client and return a Subscription that can
 * later remove exactly those symbols.
 */
package com.belromex.sina.socketprovider;

public class QuoteSubscriptions {

    private static String[] expandSymbols(boolean requestInfo, String... symbols) {
        if (symbols == null || symbols.length == 0) {
            return null;
        }

        // With requestInfo each symbol is followed by its "_i" key, e.g. {"sh600000"} becomes
        // {"sh600000", "sh600000_i"}; toSymbols passes false, so codes go through unchanged.
        int expandedSize = requestInfo ? symbols.length * 2 : symbols.length;
        String[] expandedSymbols = new String[expandedSize];

        for (int i = 0; i < symbols.length; i++) {
            if (requestInfo) {
                expandedSymbols[i * 2] = symbols[i];
                expandedSymbols[i * 2 + 1] = symbols[i] + "_i";
            } else {
                expandedSymbols[i] = symbols[i];
            }
        }

        return expandedSymbols;
    }

    private static String[] toSymbols(String... code) {
        return expandSymbols(false, code);
    }

    public static Subscription subscribe(String... symbols){
        Subscription subscription = new Subscription();
        // Null or empty input returns a Subscription with no symbols, whose unsubscribe does
        // nothing, and the client is not contacted.
        if (symbols != null && symbols.length > 0) {
            subscription.setSymbols(symbols);
            QuoteSocketClient.getInstance().subscribe(symbols);
        }
        return subscription;
    }

    public static Subscription subscribeSymbols(String... codes) {
        return subscribe(toSymbols(codes));
    }
}
