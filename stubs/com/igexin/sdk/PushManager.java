// Stand-in for the Getui push SDK (com.igexin), which no registry serves. The push service is not
// reachable here: no client id is ever registered and no message arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The client id the push service assigned; none, since the service is never reached. */
    public String getClientid(Context context) {
        return null;
    }

    /** Reports a message action back to the service; fails, since the service is never reached. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
