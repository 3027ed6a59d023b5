/*
 * Marker event; receiving it makes the watchlist presenter reload its stocks.
 */
package com.brisazo.elderwand.quote.optional;

public class ReloadDataEvent {

        public ReloadDataEvent() {
        }

}
