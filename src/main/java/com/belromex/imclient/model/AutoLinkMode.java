package com.belromex.imclient.model;

/**
 * When the client reconnects by itself: MODE_APP only while the app's pages are in front
 * ({@link com.belromex.imclient.api.NetWorkChangeInter#isActivitiesResume()}).
 */
public enum AutoLinkMode {
    MODE_APP
}
