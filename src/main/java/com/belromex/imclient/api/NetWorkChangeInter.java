package com.belromex.imclient.api;

/** What the client asks the app when the network comes back. */
public interface NetWorkChangeInter {
    /** Whether a page of the app is in front. */
    boolean isActivitiesResume();

    String getTargetActivity();
}
