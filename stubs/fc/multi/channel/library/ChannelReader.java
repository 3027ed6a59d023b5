/*
 * Stand-in for the in-house multi-channel packaging library (fc.multi.channel.library), which no
 * registry serves: it reads the distribution channel that the release packaging writes into each
 * channel's APK and keeps it in its field "a" (the debug screen sets that field to switch
 * channels). A build made here carries no channel, so the channel is empty until it is set.
 */
package fc.multi.channel.library;

import android.content.Context;

public final class ChannelReader {

    private static String a;

    private ChannelReader() {
    }

    /** The channel the APK was packaged for; empty when it carries none. */
    public static String getChannel(Context context) {
        return a != null ? a : "";
    }

    /** The channel id the APK was packaged for (the same value as the channel). */
    public static String getChannelId(Context context) {
        return getChannel(context);
    }
}
