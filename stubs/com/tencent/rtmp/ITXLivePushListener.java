// Stand-in for Tencent LiteAV's push listener (com.tencent.rtmp). The served SDK
// (LiteAVSDK_Professional 9.1.10566) cannot be loaded here: its class files fail the JVM verifier.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
