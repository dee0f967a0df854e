/*
 * Resolves the channel string for the ad layer and keeps related asset and config state for the
 * process. resolveChannel reads the host's primary config JSON and falls back to a saved
 * preference, reporting which path it took. sendIfReady passes that string to ChannelBridge once
 * the host is ready. reportStartup posts device fields in the background and saves the reply under
 * the same preference keys that resolveChannel falls back on, so a later call can pick it up.
 * loadAssets fills assetMap from XML assets once, and isSplashEnabled reads that map.
 */
package ad.adapter.base;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bridge.ChannelBridge;
import com.reyun.tracking.utils.az;

import app.messaging.base.Singleton;
import app.config2.HttpResponse;
import app.config2.NetworkApi;
import app.ads.core.ThreadPools;
import app.util.EventReporter;
import app.util.AppLog;
import app.util.PrefsUtils;
import app.util.StringCodec;
import app.config3.ChannelInfo;
import app.startup2.AdSdkHost;
import app.startup2.StatsReporter;
import app.share.settings.ShareSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetChannelManager extends Singleton {
    /**
     * Filled only by loadAssets, with lowercased keys and the text of each file's value element.
     */
    public HashMap<String, String> assetMap;
    public ChannelInfo cachedInfo;
    /**
     * Set before any parsing, so loadAssets runs at most once per instance, even when parsing
     * throws.
     */
    public boolean initialized;

    public AssetChannelManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 93);
        assetMap = new HashMap<>();
        cachedInfo = null;
        initialized = false;
    }

    public static AssetChannelManager sharedInstance() {
        // Casts whatever Singleton.getInstance holds for this class.
        return (AssetChannelManager) Singleton.getInstance(AssetChannelManager.class);
    }

    /**
     * Returns the primary config JSON if it is non-empty, else the saved preference string, else
     * "". The event is reported on every call, with params recording which fallback was taken.
     */
    public final String resolveChannel() {
        ChannelInfo info = AdSdkHost.getHost().getPrimaryConfig();
        String source = info != null ? info.getJson() : "";
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 181));
        // Covers both a missing config and a config whose JSON is null or empty; TextUtils.isEmpty
        // treats null as empty.
        if (android.text.TextUtils.isEmpty(source)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            source = PrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 45), "");
        }
        // Both sources were empty, so an extra param marks the miss before the report.
        if (android.text.TextUtils.isEmpty(source)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 51));
        }
        EventReporter.report(AdSdkHost.getHost().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 233), params);
        return source;
    }

    public void loadAssets(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Clears any entries left from an earlier load.
        assetMap.clear();
        try {
            String base = ShareSettings.shared().getText(Base64DecryptUtils.decrypt(new byte[]{}, 68));
            // AssetManager.list returns the entry names under base, which may be an empty array.
            String[] files = context.getAssets().list(base);
            if (files != null && files.length > 0) {
                for (String file : files) {
                    if (file.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
                        // Builds the asset path as base, a separator string, then the file name.
                        java.io.InputStream is = context.getAssets().open(base + Base64DecryptUtils.decrypt(new byte[]{}, 68) + file);
                        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
                        javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
                        org.w3c.dom.Document doc = db.parse(is);
                        org.w3c.dom.Element element = doc.getDocumentElement();
                        if (element != null) {
                            String key = null;
                            org.w3c.dom.NodeList keyNodes = element.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                            // item(0) yields null when no such tag exists, so only the first match
                            // counts.
                            org.w3c.dom.Element keyElement = (org.w3c.dom.Element) keyNodes.item(0);
                            if (keyElement != null) {
                                key = keyElement.getTextContent();
                            }
                            if (key != null) {
                                // The check uses the raw key, but the entry is stored lowercased
                                // below.
                                if (!assetMap.containsKey(key)) {
                                    String value = null;
                                    org.w3c.dom.NodeList valueNodes = element.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 118));
                                    org.w3c.dom.Element valueElement = (org.w3c.dom.Element) valueNodes.item(0);
                                    if (valueElement != null) {
                                        value = valueElement.getTextContent();
                                        // A key with no value element leaves the map unchanged.
                                        assetMap.put(key.toLowerCase(), value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (java.io.IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
        }
    }

    /**
     * Fires a start event, then builds the request synchronously and hands the network post to a
     * worker thread.
     */
    public void reportStartup(Context context) {
        StatsReporter.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 16));
        final String req = az.EXgMucpT(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 126));
        String url = Base64DecryptUtils.decrypt(new byte[]{}, 172) + req;
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), url);
        JSONObject object = new JSONObject();
        try {
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), az.bsEyGk());
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 89), az.GdDLLixOUbONgpqN());
            // A JSONException here leaves later fields out of the payload and still sends it.
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 31), az.YJZGhE());
        } catch (JSONException e) {
            // remaining fields are skipped
        }
        // The payload is req followed by the encoded JSON text.
        final String data = req + StringCodec.encodeText(object.toString());
        // Keeps the blocking post off the calling thread, so the method returns before the reply
        // arrives.
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                NetworkApi server = new NetworkApi();
                HttpResponse response = server.postString(data, "");
                StatsReporter.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                String reply = response.getBodyString();
                // Overwrites the preference that resolveChannel reads when the primary config is
                // empty.
                PrefsUtils.putString(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 45), reply);
            }
        });
    }

    /**
     * Returns true only when a non-empty channel was found and the host reports ready; otherwise
     * it sets nothing.
     */
    public boolean sendIfReady() {
        String source = resolveChannel();
        if (!android.text.TextUtils.isEmpty(source)) {
            if (AdSdkHost.getHost().isReady()) {
                ChannelBridge.setChannel(source);
                return true;
            }
        }
        return false;
    }

    public ChannelInfo getCachedInfo(Context context) {
        if (cachedInfo == null) {
            // Loaded on the first call only; later calls return that object and ignore their
            // context argument.
            cachedInfo = ChannelInfo.load(context);
        }
        return cachedInfo;
    }

    /** The splash is on when the channel assets name its key. */
    public boolean isSplashEnabled() {
        // Keys were lowercased by loadAssets, so this is false until that method has run and found
        // a match.
        return assetMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 193));
    }
}
