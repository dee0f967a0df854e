/*
 * A lazily initialized singleton that expands a creative macro string. Initialization stores the
 * application context, loads the base map b_3, calls c_2.c, sets flag a and starts a background
 * thread. a(String) derives an app id from the macro and selects the first config app whose id is
 * a suffix of it. It merges per-app entries into a copy of b_3 and builds the result from each
 * enabled action item. It then transforms the result and may append a download part. Any failure
 * yields null.
 */
package com.tencent.ams.a.a.a;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.i0.v;
import com.tencent.ams.a.a.b.g;
import com.tencent.ams.a.a.b.h;
import com.tencent.ams.a.a.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    /**
     * Static application context set during initialization and read by a(String).
     */
    public static Context d = null;
    /**
     * Base map, loaded only while null. Each expansion copies it, so per-app entries never change
     * it.
     */
    public Map<String, String> b_3;
    /**
     * Becomes true only after every step of initialization up to c_2.c succeeds, so an exception
     * before that lets a later b call retry.
     */
    public boolean a;

    /**
     * Created eagerly and returned by a().
     */
    public static a_2 c = new a_2();

    public static a_2 a() {
        return c;
    }

    /**
     * An unlocked early check. The private a(Context, String) checks again under the lock before
     * doing any work.
     */
    public void b(Context context, final String gdtUid) {
        if (a) {
            return;
        }
        if (context == null) {
            return;
        }
        a(context, gdtUid);
    }

    private void a(final Context context, final String gdtUid) {
        // The second check stops a caller that waited on the lock from initializing again.
        synchronized (this) {
            if (a) {
                return;
            }
            try {
                // The static field holds the application context, not the caller's context.
                d = context.getApplicationContext();
                // On a retry after a failure, a map loaded earlier is kept.
                if (b_3 == null) {
                    b_3 = com.tencent.ams.a.a.c.b.a(d);
                }
                c_2.c(d);
                a = true;

                // The flag is already set, so the outcome of this thread never affects it. Its
                // exceptions are swallowed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This call receives the caller's original context, not d.
                            c_2.c(context, gdtUid);
                        } catch (Exception e) {

                        }
                    }
                }).start();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns null for an empty macro, before initialization (b_3 null), when no app id is found,
     * with no config apps, when no app matches, or on any Throwable.
     */
    public String a(String creativeMacro) {
        com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[0], 83) + creativeMacro);
        try {
            if (!TextUtils.isEmpty(creativeMacro) && b_3 != null) {
                String appId = com.tencent.ams.a.a.c.a_2.b(creativeMacro);
                if (TextUtils.isEmpty(appId)) {
                    return null;
                }

                StringBuilder expandedMacroBuilder = new StringBuilder();
                g configGlobal = c_2.a();
                if (configGlobal == null || configGlobal.b == null || configGlobal.b.size() == 0) {
                    return null;
                }
                List<com.tencent.ams.a.a.b.b> configAppList = configGlobal.b;
                // putAll below writes into this copy only.
                final Map<String, String> macroMapTmp = new HashMap<String, String>(b_3);
                // One timestamp is shared by every action item in this call.
                long clickTimeStamp = System.currentTimeMillis();
                // only the first app whose id matches the macro's app id is expanded
                for (com.tencent.ams.a.a.b.b configApp : configAppList) {
                    // Matching is by suffix. An app id of "10123" matches a config id of "123".
                    if (configApp.b == null || TextUtils.isEmpty(configApp.b.a)
                            || !appId.endsWith(configApp.b.a)) {
                        continue;
                    }

                    // Per-app entries overwrite base entries that have the same key.
                    Map<String, String> expandMap = com.tencent.ams.a.a.c.b.d(d, configApp.a, configApp.i);
                    macroMapTmp.putAll(expandMap);
                    List<String> deviceQueryKeys = new ArrayList<String>();
                    com.tencent.ams.a.a.b.c_2 renderConfig = configApp.e;
                    String actionTime = "";
                    String alg = "";
                    // The first pass collects b from each enabled item (d true). actionTime and
                    // alg stay empty when no item is enabled.
                    if (renderConfig != null && renderConfig.a != null) {
                        for (com.tencent.ams.a.a.b.a_2 actionItem : renderConfig.a) {
                            if (actionItem != null && actionItem.d) {
                                actionTime = configApp.f;
                                alg = configApp.g;
                                deviceQueryKeys.add(actionItem.b);
                            }
                        }
                    }
                    Map<?, ?> deviceIdMap = com.tencent.ams.a.a.c.a_2.a(
                            creativeMacro, deviceQueryKeys, actionTime, alg, "");
                    String qq = (String) deviceIdMap.get(Base64DecryptUtils.decrypt(new byte[0], 216));
                    expandedMacroBuilder.append(qq);

                    // The second pass appends f, item b and g (empty when null) for each enabled
                    // item. The last part depends on item a: the click timestamp for one key,
                    // a_2.a with "" for another, and otherwise a_2.a with the merged map's value.
                    if (renderConfig != null && renderConfig.a != null) {
                        for (com.tencent.ams.a.a.b.a_2 actionItem : renderConfig.a) {
                            if (actionItem == null || !actionItem.d) {
                                continue;
                            }
                            StringBuilder realMacroBuilder = new StringBuilder();
                            String appid_key = HexDecryptUtils.decrypt(new byte[0], 114);
                            if (appid_key.equals(actionItem.a)) {
                                realMacroBuilder.append(configApp.f).append(
                                        actionItem.b).append((configApp.g != null) ? configApp.g : "")
                                        .append(clickTimeStamp);
                            } else {
                                String click_macro_key = HexDecryptUtils.decrypt(new byte[0], 66);
                                if (click_macro_key.equals(actionItem.a)) {
                                    realMacroBuilder = new StringBuilder();
                                    realMacroBuilder.append(configApp.f).append(
                                            actionItem.b).append((configApp.g != null) ? configApp.g : "")
                                            .append(
                                                    com.tencent.ams.a.a.c.a_2.a("", actionItem, configApp));
                                } else {
                                    realMacroBuilder = new StringBuilder();
                                    realMacroBuilder.append(configApp.f).append(
                                            actionItem.b).append((configApp.g != null) ? configApp.g : "")
                                            .append(
                                                    com.tencent.ams.a.a.c.a_2.a(
                                                            macroMapTmp.get(
                                                                    actionItem.a), actionItem, configApp));
                                }
                            }
                            expandedMacroBuilder
                                    .append(realMacroBuilder.toString());
                        }
                    }

                    List<String> tmpKeys = new ArrayList<String>();
                    // The whole concatenation goes through a_2.a with an empty key list and the
                    // collected actionTime and alg. Its result seeds the final builder.
                    StringBuilder realExpandedMacroBuilder =
                            new StringBuilder(com.tencent.ams.a.a.c.a_2.a(expandedMacroBuilder
                                    .toString(), tmpKeys, actionTime, alg));
                    realExpandedMacroBuilder.append("");

                    h configDlInfo = configApp.c;
                    // The download part is added only when configApp.c and its b exist. It is
                    // derived from the current string via two a_2.a calls.
                    if (configDlInfo != null && configDlInfo.b != null) {
                        String m1 = com.tencent.ams.a.a.c.a_2.a(d, realExpandedMacroBuilder
                                .toString());
                        String m = m1;
                        realExpandedMacroBuilder.append(configApp.f + configApp.c.b + (configApp.g != null ? configApp.g : "") +
                                com.tencent.ams.a.a.c.a_2.a(m));
                    }

                    com.tencent.ams.a.b.a_2.a(Base64DecryptUtils.decrypt(new byte[0], 73) + realExpandedMacroBuilder.toString());
                    return realExpandedMacroBuilder.toString();
                }
            }
        } catch (Throwable e) {
            // Catching Throwable turns any error into a null result, after logging and reporting
            // code 100182 through v.a.
            com.tencent.ams.a.b.a_2.a(HexDecryptUtils.decrypt(new byte[0], 162), HexDecryptUtils.decrypt(new byte[0], 96), e);
            v.a(100182, null);
        }
        return null;
    }
}
