/*
 * Reads text assets bundled with the app. readAsset first asks assetExists, which lists the
 * asset's parent folder through the AssetManager and looks for an exact name match. Only then is
 * the file opened and decoded. Both methods return "" or false on a missing name or an I/O error.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.messaging.base.Singleton;

public class AssetUtils extends Singleton {
    public static String readAsset(String filename, Context context) {
        if (!AssetUtils.assetExists(filename, context)) {
            return "";
        }
        try {
            InputStream ins = context.getAssets().open(filename);
            // The buffer is sized by available() and filled by a single read call, so the text is
            // whatever that one read returns.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            // API 19 and above decode the bytes as UTF-8, while older releases use a charset named
            // by a decoded string.
            String text = Build.VERSION.SDK_INT >= 19
                    ? new String(buffer, StandardCharsets.UTF_8)
                    : new String(buffer, Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 240)));
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean assetExists(String name, Context context) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        AssetManager manager = context.getAssets();
        try {
            String parent = "";
            String charToSearch = HexDecryptUtils.decrypt(new byte[]{}, 17);
            // Splitting happens only when the search string occurs past index 0. A name with no
            // match, or a match at index 0, is looked up unchanged in the root folder "".
            if (name.lastIndexOf(charToSearch) > 0) {
                parent = name.substring(0, name.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 6)));
                name = name.substring(name.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 206)) + 1, name.length());
            }
            // A missing folder or an empty listing gives false, as does an IOException.
            String[] assets = manager.list(parent);
            if (assets != null) {
                for (String asset : assets) {
                    if (asset.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
