/*
 * Reads every file directly inside one asset folder as UTF-8 text and returns the texts as a list.
 * Failure at any step yields fewer entries rather than an exception. This covers a null context,
 * an empty path, a folder that cannot be listed, and a file that cannot be read.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plug-in entries shipped as assets: each file in the asset folder {@code path} holds one entry (an XML text).
 * The folder's name is the setting the caller reads (ShareSettings), by default the key itself.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    /** The texts of the files in the asset folder, in name order; empty when the folder is absent. */
    public static List<String> loadEntries(Context context, String path) {
        List<String> entries = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(path)) {
            return entries;
        }
        String[] names;
        try {
            names = context.getAssets().list(path);
        } catch (IOException e) {
            return entries;
        }
        if (names == null) {
            return entries;
        }
        // Sorting fixes the order, which list does not promise. Names compare as strings, so "b10"
        // comes before "b2".
        Arrays.sort(names);
        for (String name : names) {
            // try-with-resources closes each stream even when reading it fails, and the failed
            // file is simply left out.
            try (InputStream in = context.getAssets().open(path + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks and decodes only after the whole file is collected, so
                // a multi-byte character split between two chunks still decodes correctly.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // a sub-folder or an unreadable file is no entry
            }
        }
        return entries;
    }
}
