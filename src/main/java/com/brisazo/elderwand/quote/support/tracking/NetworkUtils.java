/*
 * Reports whether the active network is both available and connected, and treats any exception as
 * false.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        // Any exception thrown inside, including one from the Wi-Fi calls, is printed and leaves
        // the result false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo(); // 其实就是调用了api的getActiveNetworkInfo（）
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // The ping result is only logged and does not change the value returned.
                    boolean success = mWifiManager.pingSupplicant();
                    Log.d("network", "当前网络是否可以正常浏览网页：" + success);

                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
