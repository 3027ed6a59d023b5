// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry serves.
// onInstall hears only of answers that carry no error.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);

    public void onInstallFinish(AppData appData, Error error) {
        if (error == null && appData != null) {
            onInstall(appData);
        }
    }
}
