/*
 * Stand-in for the in-house multi-channel packaging library (fc.multi.channel.library), which no
 * registry serves: it reads the distribution channel that the packaging writes into each channel's
 * APK and keeps it in its field "a" (the debug screen sets that field to switch channels). Here the
 * build packages the channel as the asset "channel" (src/main/assets/channel): a decimal channel id.
 */
package fc.multi.channel.library;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {

    private static String a;

    private ChannelReader() {
    }

    /** The channel the APK was packaged for; empty when it carries none. */
    public static String getChannel(Context context) {
        if (a == null) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("channel"), StandardCharsets.UTF_8))) {
                String line = in.readLine();
                a = line == null ? "" : line.trim();
            } catch (IOException notPackaged) {
                return "";
            }
        }
        return a;
    }

    /** The channel id the APK was packaged for (the same value as the channel). */
    public static String getChannelId(Context context) {
        return getChannel(context);
    }
}
