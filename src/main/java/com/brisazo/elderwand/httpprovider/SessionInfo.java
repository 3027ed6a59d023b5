/*
 * Supplies the per-session values that ApiClientFactory copies into the headers of each signed
 * request.
 */
package com.brisazo.elderwand.httpprovider;

public interface SessionInfo {

    String getAppVersion();

    String getToken();

    String getDeviceToken();

    String getMarketType();

}
