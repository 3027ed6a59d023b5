// Stand-in for the Aliyun one-click number auth SDK (com.mobile.auth.gatewayauth), which no
// registry serves. No carrier gateway is reachable here: every check and token request fails.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
