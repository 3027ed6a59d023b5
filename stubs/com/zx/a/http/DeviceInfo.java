// Stand-in for the ZXID device-id SDK's device context (com.zx.a.http), which no registry serves:
// the device id and the ZXID last received, and the local id derived from the device id.
package com.zx.a.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DeviceInfo {
    public static String deviceId;
    public static String zid;

    public static String toLid(String deviceId) throws Exception {
        if (deviceId == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(deviceId.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
