// Stand-in for the Tencent SuperPlayer demo's global settings (SuperPlayerKit sample source, not
// published): the switches every player view reads when it starts.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    /** Play only on Wi-Fi; on a mobile network the player shows its network tip first. */
    public boolean enableOnlyWifiPlay = true;
    public boolean enableHWAcceleration = true;
    public int renderMode = 1;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
