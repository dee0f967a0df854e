/*
 * Opens URLs and intents from the application context, returning whether an activity start
 * succeeded. openUrl routes by prefix: two decoded prefixes go to the in-app WebViewActivity, and
 * web URLs go to one fixed package. Anything else is parsed as an intent URI, stripped of
 * component, selector and URI-grant flags, and handed to launchIntent. launchIntent picks a target
 * package when the intent has none, then falls back to launching the unmodified intent. Every path
 * needs AppGlobals.appContext set, and failures are logged through AppLog rather than thrown.
 */
package app.landing.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher {

    /**
     * 启动Intent
     */
    public static boolean launchIntent(Intent intent) {
        Context context = AppGlobals.getAppContext();
        boolean launched = false;
        // Context and intent are checked here, so a null intent returns false after logging.
        if (context == null || intent == null) {
            AppLog.error(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 238));
            return false;
        }
        // Package resolution is only attempted for intents with no explicit package; intents that
        // name one skip straight to the direct launch below.
        if (TextUtils.isEmpty(intent.getPackage())) {
            // Works on a copy so the caller's intent stays untouched for the retry at the end if
            // launching the modified copy fails.
            Intent tmpIntent = new Intent(intent);
            if (tmpIntent.getScheme() != null) {
                PackageManager packageManager = context.getPackageManager();

                // GET_INTENT_FILTERS is required so each ResolveInfo.filter is filled in for the
                // authority matching below.
                List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(tmpIntent, PackageManager.GET_INTENT_FILTERS);


                ResolveInfo fallbackResolveInfo = null;
                ResolveInfo preferredResolveInfo = null;
                ResolveInfo targetResolveInfo = null;
                if (resolveInfoList != null) {
                    // One handler is used directly; an empty list leaves the target null, so the
                    // copy is launched without a package.
                    if (resolveInfoList.size() == 1) {
                        targetResolveInfo = resolveInfoList.get(0);
                    } else if (resolveInfoList.size() > 1) {
                        // Sorting by display label fixes the order, so "first in list" below means
                        // alphabetically first rather than query order.
                        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(packageManager));
                        for (ResolveInfo resolveInfo : resolveInfoList) {
                            // Scans for two specific decoded package names: one is kept as a
                            // preferred target, the other only as a fallback.
                            if (TextUtils.equals(resolveInfo.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 230))){
                                fallbackResolveInfo = resolveInfo;
                            }else if (TextUtils.equals(resolveInfo.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 28))) {
                                preferredResolveInfo = resolveInfo;
                            }
                        }
                        if (preferredResolveInfo != null) {
                            targetResolveInfo = preferredResolveInfo;
                        } else {
                            // Without the preferred package, the first handler whose filter
                            // declares an authority with the same host as the intent's data wins.
                            // Example: data host a.example picks the first filter listing
                            // a.example.
                            for (ResolveInfo resolveInfo : resolveInfoList) {
                                //对于多个包含相同data的，去匹配相同的authority
                                boolean matched = false;
                                Uri data = tmpIntent.getData();
                                if (data != null && resolveInfo.filter.hasDataAuthority(data)) {
                                    Iterator<IntentFilter.AuthorityEntry> authorityIterator = resolveInfo.filter.authoritiesIterator();
                                    if (authorityIterator != null) {
                                        while (authorityIterator.hasNext()) {
                                            IntentFilter.AuthorityEntry authorityEntry = authorityIterator.next();
                                            if (TextUtils.equals(authorityEntry.getHost(), data.getHost())) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (matched) {
                                    targetResolveInfo = resolveInfo;
                                    break;
                                }
                            }
                            // When no host matches, the fallback package is used if present,
                            // otherwise the alphabetically first handler.
                            if (targetResolveInfo == null) {
                                if(fallbackResolveInfo == null) {
                                    targetResolveInfo = resolveInfoList.get(0);
                                }else {
                                    targetResolveInfo = fallbackResolveInfo;
                                }

                            }
                        }
                    }
                }
                if (targetResolveInfo != null) {
                    tmpIntent.setPackage(targetResolveInfo.activityInfo.packageName);
                }
            }
            // Started even when no target was chosen, such as a null scheme, in which case the
            // copy is identical to the original.
            try {
                context.startActivity(tmpIntent);
                launched = true;
            } catch (Exception e) {
                AppLog.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 161), e);
            }
        }
        // Reached when the intent already named a package or the copy failed to start; result is
        // true if either attempt started an activity.
        if (!launched) {
            try {
                context.startActivity(intent);
                launched = true;
            } catch (Exception e) {
                AppLog.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 76), e);
            }
        }
        return launched;
    }

    /**
     * Returns true only when the scheme equals a decoded constant and the non-empty host ends with
     * one of three decoded suffixes. Parse exceptions are logged and give false.
     */
    public static boolean isTrustedUri(String uriStr) {
        boolean trusted = false;
        try {
            Uri uri = Uri.parse(uriStr);
            if (TextUtils.equals(uri.getScheme(), Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 239)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 189)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 112))) {
                        trusted = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 85), e);
        }
        return trusted;
    }

    /**
     * 尝试打开url
     */
    public static boolean openUrl(String url, boolean extraFlag, int extraCode) {
        // Checks the field directly instead of getAppContext so a missing context gives false
        // rather than an IllegalStateException.
        if (AppGlobals.appContext == null) {
            AppLog.error(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 173));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            AppLog.error(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 28));
            return false;
        }
        String logTag = HexDecryptUtils.decrypt(new byte[]{}, 37);
        try {
            AppLog.debugObjects(logTag, HexDecryptUtils.decrypt(new byte[]{}, 171), url, HexDecryptUtils.decrypt(new byte[]{}, 87), extraFlag + Base64DecryptUtils.decrypt(new byte[]{}, 142) + extraCode);
            // Tested before isWebUrl, so a URL matching both sets of prefixes opens in
            // WebViewActivity.
            if (!TextUtils.isEmpty(url) && (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 105)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 91)))) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 65));

                try {
                    Context context = AppGlobals.getAppContext();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The URL, extraFlag and extraCode travel as extras under decoded keys that
                    // WebViewActivity must read back.
                    bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 181), url);
                    bundle.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 220), extraFlag);
                    bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 139), extraCode);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    AppLog.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 91), e);
                    return false;
                }
            }

            // Web URLs go only to one fixed decoded package and never fall through to intent
            // parsing; a failed start returns false.
            if(isWebUrl(url)) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 157));
                Context context = AppGlobals.getAppContext();
                if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 125));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The page opens in its own separate task, and EXCLUDE_FROM_RECENTS keeps
                        // it off the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLog.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 130), e);
                    }
                }
                return false;
            }

            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 156));
            Intent parseIntent = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Flags 0 parses the string as an intent URI; a parse failure leaves
                    // parseIntent null, and the method returns false.
                    parseIntent = Intent.parseUri(url, 0);
                } catch (Exception e) {
                    AppLog.errorWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 144), e);
                }
            }
            if (parseIntent != null) {
                // BROWSABLE plus cleared component and selector force resolution through public
                // intent filters, as a browser link would, instead of a class named in the URL.
                parseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                parseIntent.setComponent(null);
                parseIntent.setSelector(null);
                // Clears every URI permission grant flag the URL may have set, so the launched app
                // gets no access to content URIs through this intent.
                parseIntent.setFlags(parseIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                parseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launchIntent(parseIntent);
            }
            return false;
        } catch (Exception e) {
            AppLog.errorWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 135), e);
            return false;
        }
    }

    /**
     * Caller must pass a non-null URL, since startsWith is called on it directly; openUrl checks
     * for empty input before reaching here.
     */
    public static boolean isWebUrl(String url) {
        return url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 135)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 117));
    }
}
