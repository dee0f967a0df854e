/*
 * Stands in for the game engine's signature reader (outside code): the app's first signing certificate as hex,
 * read from the package manager for the running app.
 */
package com.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.landing.launch.AppGlobals;

public final class SignatureReader {
    private SignatureReader() {
    }

    public static String readSignature() throws PackageManager.NameNotFoundException {
        Context context = AppGlobals.appContext;
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES);
        return info.signatures[0].toCharsString();
    }
}
