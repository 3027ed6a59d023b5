// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry serves. No install here
// came through an attributed link: an install query answers, on the main thread, as the service
// does for such a plain install (no channel, no install parameters); wake-up queries, which only a
// link can start, end in an error.
package com.fm.openinstall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public class OpenInstall {
    static final int ERROR_NETWORK = -2;

    /** Asks the service for this install's channel and parameters. */
    public static void getInstall(AppInstallAdapter adapter) {
        AppData plain = new AppData();
        plain.setChannel("");
        plain.setData("");
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstallFinish(plain, null));
    }

    /** Asks the service for the parameters of the link that woke the app with {@code intent}. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        adapter.onWakeUpFinish(null, new Error(ERROR_NETWORK, "service unreachable"));
    }
}
