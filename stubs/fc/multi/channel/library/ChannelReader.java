/*
 * Stand-in for the in-house multi-channel packaging library (fc.multi.channel.library), which no
 * registry serves: it reads the distribution channel that the release packaging writes into each
 * channel's APK. A build made here carries no channel, so both readers answer the empty channel.
 */
package fc.multi.channel.library;

import android.content.Context;

public final class ChannelReader {

    private ChannelReader() {
    }

    /** The channel name the APK was packaged for; empty when it carries none. */
    public static String getChannel(Context context) {
        return "";
    }

    /** The channel id the APK was packaged for; empty when it carries none. */
    public static String getChannelId(Context context) {
        return "";
    }
}
