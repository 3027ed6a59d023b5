/*
 * Pairs a market code with a boolean outcome for adding an alert, both set once by the
 * constructor.
 */
package com.brisazo.elderwand.httpprovider.data;

public class AddWarningStatusEvent {
    public String marketCode;
    public boolean status;

    public AddWarningStatusEvent(String marketCode, boolean status) {
        this.marketCode = marketCode;
        this.status = status;
    }
}
