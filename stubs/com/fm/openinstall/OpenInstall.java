// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry serves. Its service is
// not reachable here: install and wake-up queries end in an error.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.Error;

public class OpenInstall {
    static final int ERROR_NETWORK = -2;

    /** Asks the service for this install's channel and parameters. */
    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstallFinish(null, unreachable());
    }

    /** Asks the service for the parameters of the link that woke the app with {@code intent}. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        adapter.onWakeUpFinish(null, unreachable());
    }

    private static Error unreachable() {
        return new Error(ERROR_NETWORK, "service unreachable");
    }
}
