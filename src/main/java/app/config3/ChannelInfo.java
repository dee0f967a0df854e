/*
 * load opens the installed APK as a zip and takes its archive comment, trimmed, as the channel
 * text. getJson returns that text unparsed.
 */
package app.config3;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The channel information the app's package carries (the JSON a channel tool writes into the APK's comment).
 */
public final class ChannelInfo {
    private final String json;

    private ChannelInfo(String json) {
        this.json = json;
    }

    /** The package's channel information, or null when the package carries none. */
    public static ChannelInfo load(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        String apk = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apk)) {
            return null;
        }
        // Try-with-resources closes the zip even on the early return; an unreadable APK gives null
        // rather than an exception.
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            // A comment of only whitespace passes the empty check and gives an empty json.
            return TextUtils.isEmpty(comment) ? null : new ChannelInfo(comment.trim());
        } catch (IOException e) {
            return null;
        }
    }

    public String getJson() {
        return json;
    }
}
