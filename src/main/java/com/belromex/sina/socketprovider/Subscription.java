/*
 * Holds the symbols one subscribe call registered, so they are removed from the shared client
 * once.
 */
package com.belromex.sina.socketprovider;

public class Subscription {
    private String[] symbols;

    public Subscription() {
    }

    public final void setSymbols(String... symbols) {
        this.symbols = symbols;
    }

    public void unsubscribe() {
        if (symbols != null && symbols.length > 0) {
            QuoteSocketClient.getInstance().unsubscribe(symbols);
            // Clearing the symbols makes a second unsubscribe a no-op, so the client's duplicate
            // copies are not removed twice.
            symbols = null;
        }
    }
}
