// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves. No vendor device-id
// service exists here: the device reports that it does not support the ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /** Tells the listener that the ids are not supported and returns the matching code. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
