/*
 * Sends ad monitoring reports for one ad slot. reportAsync runs on a worker pool: it builds an
 * AdAction through the inherited buildAction, and reportEvent picks the monitor URL list that
 * matches the event from the ad info. That list is attached to the action, and track then sends
 * it. For clicks, each URL first goes through replaceMacros. That rewrites the JSON map carried in
 * one query parameter, so its values become the click geometry from ClickPosition, converted from
 * pixels with DeviceInfo.pxToDp.
 */
package ad.report2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.device.info.DeviceInfo;
import app.ads.core.Logger2;
import app.ads.core.ThreadPools;
import network.info.UrlParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * T fixes which ad-info type supplies the per-event monitor URL lists; slotId and appContext are
 * inherited from AdEventReporter.
 */
public class AdMonitorReporter<T extends BaseAdInfo> extends AdEventReporter {

    public AdMonitorReporter(Context context, String slotId) {
        super(context, slotId);
    }

    /**
     * 点击区域替换宏
     */
    public final List<String> processUrls(ClickPosition clickPosition, List<String> urls) {
        // A null input yields null rather than an empty list, and reportEvent treats null as
        // nothing to attach.
        if (clickPosition == null || urls == null) {
            return null;
        }

        List<String> monitorUrls = new ArrayList<>();
        // Empty URL entries are dropped, so the result can be shorter than the input, but the
        // order is kept.
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                String monitorUrl = replaceMacros(url, clickPosition);
                monitorUrls.add(monitorUrl);
            }
        }
        return monitorUrls;
    }

    public final String replaceMacros(String url, ClickPosition clickPosition) {
        String json = null;
        try {
            Uri uri = Uri.parse(url);
            // A parse failure or a missing parameter leaves json empty, and the URL is then
            // returned unchanged.
            json = uri.getQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 218));
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(json)) {
            return url;
        }

        Map<String, String> macros = null;
        try {
            // The parameter must be a JSON object of string values; if parsing fails, the URL is
            // returned unchanged.
            macros = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            // ignore
        }
        if (macros == null) {
            return url;
        }
        Map<String, String> valueMacros = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : macros.entrySet()) {
            if (null == entry) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are left out of valueMacros, so they disappear
            // from the rewritten parameter.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // -999 stays when the value contains none of the tokens below. Only the first
                // matching branch applies, so a value that contains two tokens takes the earlier
                // field.
                int replaceValue = -999;
                if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.downY);
                } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.width);
                } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.offsetX);
                } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.upY);
                } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 185))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.downX);
                } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 194))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.height);
                } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.offsetY);
                } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                    replaceValue = DeviceInfo.pxToDp(appContext, clickPosition.upX);
                }
                valueMacros.put(key, String.valueOf(replaceValue));
            }
        }
        // If encoding fails, jsonEncode stays empty and the parameter is still replaced, with an
        // empty value.
        String jsonEncode = "";
        try {
            jsonEncode = URLEncoder.encode(
                    GsonHolder.b().toJson(valueMacros),
                    Base64DecryptUtils.decrypt(new byte[]{}, 75));
        } catch (Exception e) {
            // ignore
        }
        // The original parameter value is swapped for the URL-encoded JSON of numeric strings, for
        // example a key whose value matched no token becomes "-999".
        return UrlParams.replaceParam(url,
                HexDecryptUtils.decrypt(new byte[]{}, 100), jsonEncode);
    }

    public void reportEvent(AdAction action, final AdEvent event, ClickPosition clickPosition,
                                   final T info) {
        // With null info nothing is attached, although reportAsync still calls track on the
        // action.
        if (info == null) {
            return;
        }
        String type = "";
        List<String> monitorUrls = null;
        // Only CLICK URLs go through macro replacement; the other events use their lists as
        // stored. Any event not listed here leaves monitorUrls null, so nothing is attached.
        if (event == AdEvent.CLICK) {
            type = Base64DecryptUtils.decrypt(new byte[]{}, 114);
            monitorUrls = processUrls(clickPosition, info.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            type = Base64DecryptUtils.decrypt(new byte[]{}, 60);
            monitorUrls = info.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            type = Base64DecryptUtils.decrypt(new byte[]{}, 118);
            monitorUrls = info.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            type = Base64DecryptUtils.decrypt(new byte[]{}, 144);
            monitorUrls = info.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            type = HexDecryptUtils.decrypt(new byte[]{}, 252);
            monitorUrls = info.getFinishMonitorUrls();
        }
        // An empty or null list is skipped; otherwise the URLs are logged and then added to the
        // action.
        if (monitorUrls != null && monitorUrls.size() > 0) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 107) + type
                    + HexDecryptUtils.decrypt(new byte[]{}, 61) + GsonHolder.b().toJson(monitorUrls);
            Logger2.infoMessage(Base64DecryptUtils.decrypt(new byte[]{}, 81), message);
            action.addAdMonitor(monitorUrls);
        }
    }

    public void report(AdEvent adEvent, T info) {
        // With no click position, a CLICK event gets null from processUrls, so no click monitor
        // URLs are attached.
        reportAsync(adEvent, info, null);
    }

    public void reportAsync(final AdEvent event, final T info, final ClickPosition clickPosition) {
        // Build, fill and track happen in this order on the pool thread, because track sends what
        // reportEvent added to the action.
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = AdMonitorReporter.this.buildAction(
                        slotId, event, clickPosition, info != null ? info.getAdPassBack() : null);
                reportEvent(action, event, clickPosition, info);
                track(action);
            }
        });
    }
}
