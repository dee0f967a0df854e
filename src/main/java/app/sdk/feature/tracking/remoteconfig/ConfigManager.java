package app.sdk.feature.tracking.remoteconfig;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.melratia.EventTracker;

import app.startup2.AdSdkHost;
import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.task.TaskExecutor;
import app.util.AppLog;
import app.util.KvStore;
import app.util.StringCodec;
import app.tracking.core2.Callback;
import app.tracking.core2.KeyBehaviourTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public final void triggerFallbackConfig() {
        String fallbackKey = Base64DecryptUtils.decrypt(new byte[]{}, 57);
        try {
            String fallbackJson = az.ziyrzYjme(
                    HexDecryptUtils.decrypt(new byte[]{}, 86) + fallbackKey,
                    Base64DecryptUtils.decrypt(new byte[]{}, 83));

            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 187) + fallbackJson);

            if (!TextUtils.isEmpty(fallbackJson)) {
                JSONObject json = new JSONObject(fallbackJson);
                if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                    int sourceFallback = 2;
                    app.tracking.core2.ConfigManager
                            .getInstance()
                            .handleResponse(
                                    json.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 183)),
                                    sourceFallback
                            );
                }
            } else {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 101));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void loadCachedConfig() {
        try {
            String cachedKey = HexDecryptUtils.decrypt(new byte[]{}, 0x54);
            String cached = KvStore.getString(
                    cachedKey,
                    ""
            );

            AppLog.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 220) + cached
            );

            JSONObject json = new JSONObject(cached);
            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 0x27))) {
                int sourceCache = 2;

                app.tracking.core2.ConfigManager
                        .getInstance()
                        .handleResponse(
                                json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x2e)), sourceCache
                        );
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final boolean hasCachedConfig() {

        String cacheKey = HexDecryptUtils.decrypt(new byte[]{}, 0x54);
        String cached = KvStore.getString(cacheKey, "");

        if (!TextUtils.isEmpty(cached)) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 33) + cached;
            AppLog.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 189),
                    message
            );
            return true;
        }
        return false;
    }

    public final String buildRequestParams() {
        try {
            JSONObject json = new JSONObject();
            json.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 254),
                    az.bsEyGk()
            );
            json.put(
                    HexDecryptUtils.decrypt(new byte[]{}, 100),
                    az.GdDLLixOUbONgpqN()
            );
            json.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0),
                    az.ToGmxeoJBU()
            );
            json.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 86),
                    az.jrgrqRETwCPZljAjlNPm()
            );
            json.put(
                    HexDecryptUtils.decrypt(new byte[]{}, 57),
                    az.xXRcgMqmSXqRRe()
            );

            String rawPayload = json.toString();

            byte[] flag = new byte[]{};

            String encodedTail =
                    StringCodec.encodeText(rawPayload);

            return az.EXgMucpT(
                    HexDecryptUtils.decrypt(flag, 0x46),
                    HexDecryptUtils.decrypt(flag, 0x78)
            ) + encodedTail;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public final void saveServerConfig(HttpResponse response) {
        try {

            String result = response.getBodyString();

            JSONObject json = new JSONObject(result);

            if (json.has(
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            0x27
                    )
            )) {
                EventTracker.trackEvent(
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                0xb1
                        )
                );
                KvStore.putString(
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                0x54
                        ),
                        result
                );
                int sourceServer = 2;

                app.tracking.core2.ConfigManager
                        .getInstance()
                        .handleResponse(
                                json.optJSONArray(
                                        HexDecryptUtils.decrypt(
                                                new byte[]{},
                                                0x2e
                                        )
                                ),
                                sourceServer
                        );
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean checkCachedConfig(ConfigManager mgr) {
        return mgr.hasCachedConfig();
    }

    public static void applyCachedConfig(ConfigManager mgr) {
        mgr.loadCachedConfig();
    }

    public static void applyFallbackConfig(ConfigManager mgr) {
        mgr.triggerFallbackConfig();
    }

    public static String requestParamsFor(ConfigManager mgr) {
        return mgr.buildRequestParams();
    }

    public static void storeServerConfig(ConfigManager mgr, HttpResponse response) {
        mgr.saveServerConfig(response);
    }

    public void startConfigRetry() {
        TaskExecutor
                .getInstance()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    int countdown = 0x3;

                                    while (countdown > 0) {
                                        EventTracker.trackEvent(
                                                Base64DecryptUtils.decrypt(
                                                        new byte[]{},
                                                        0x13
                                                )
                                        );
                                        String url = buildRequestParams();
                                        HttpResponse response =
                                                HttpClientManager
                                                        .getInstance()
                                                        .get(url);
                                        int statusCode = response.getCode();
                                        String body =
                                                response.getBodyString();

                                        AppLog.debug(
                                                HexDecryptUtils.decrypt(
                                                        new byte[]{},
                                                        0xdd
                                                ),
                                                Base64DecryptUtils.decrypt(
                                                        new byte[]{},
                                                        0x82
                                                )
                                                        + url
                                                        + Base64DecryptUtils.decrypt(
                                                        new byte[]{},
                                                        0x68
                                                )
                                                        + statusCode
                                                        + Base64DecryptUtils.decrypt(
                                                        new byte[]{},
                                                        0x6f
                                                )
                                                        + body
                                        );

                                        if (statusCode == 0xc8) {

                                            EventTracker.trackEvent(
                                                    HexDecryptUtils.decrypt(
                                                            new byte[]{},
                                                            0xd9
                                                    )
                                            );
                                            saveServerConfig(response);

                                            return;
                                        }

                                        EventTracker.trackEvent(
                                                Base64DecryptUtils.decrypt(
                                                        new byte[]{},
                                                        0xe3
                                                )
                                        );

                                        countdown--;

                                        Thread.sleep(
                                                2000 /* milliseconds */

                                        );
                                    }

                                    triggerFallbackConfig();

                                } catch (Throwable e) {

                                    AppLog.debugTagged(
                                            Base64DecryptUtils.decrypt(
                                                    new byte[]{},
                                                    0x69
                                            ),
                                            Base64DecryptUtils.decrypt(
                                                    new byte[]{},
                                                    0xe2
                                            ) + e
                                    );

                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Loads the config once a non-empty key arrives and the stored flag equals 1.
     */
    public void registerFetchListener() {
        try {
            AdSdkHost.getHost().addCallback(
                    new AdSdkHost.KeyValueCallback() {
                        @Override
                        public void onValue(String key, String value) {
                            int remoteFlag;

                            remoteFlag = KvStore.getInt(
                                    Base64DecryptUtils.decrypt(
                                            new byte[]{},
                                            0x5a
                                    ),
                                    0
                            );

                            if (!TextUtils.isEmpty(key) && remoteFlag == 1) {

                                AppLog.debug(
                                        HexDecryptUtils.decrypt(
                                                new byte[]{},
                                                0x1b
                                        ),
                                        HexDecryptUtils.decrypt(
                                                new byte[]{},
                                                0x8a
                                        )
                                                + key
                                                + HexDecryptUtils.decrypt(
                                                new byte[]{},
                                                0x42
                                        )
                                                + value
                                );

                                KvStore.putBoolean(
                                        Base64DecryptUtils.decrypt(
                                                new byte[]{},
                                                0x17
                                        ),
                                        true
                                );

                                if (checkCachedConfig(ConfigManager.this)) {
                                    applyCachedConfig(
                                            ConfigManager.this
                                    );
                                } else {
                                    startConfigRetry();
                                }
                            }
                        }
                    }
            );

            AppLog.debug(
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            0x73
                    ),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            0xaa
                    )
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the config once the tracker reports completion.
     */
    public void registerReadyListener() {
        try {
            KeyBehaviourTracker.getInstance().setListener(
                    new Callback() {
                        @Override
                        public void onComplete() {

                            AppLog.debug(
                                    HexDecryptUtils.decrypt(
                                            new byte[]{},
                                            0x63
                                    ),
                                    Base64DecryptUtils.decrypt(
                                            new byte[]{},
                                            0x4d
                                    )
                            );

                            KvStore.putBoolean(
                                    HexDecryptUtils.decrypt(
                                            new byte[]{},
                                            0xfb
                                    ),
                                    true
                            );

                            if (checkCachedConfig(ConfigManager.this)) {
                                applyCachedConfig(
                                        ConfigManager.this
                                );
                            } else {
                                startConfigRetry();
                            }
                        }
                    }
            );

            AppLog.debug(
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            0x3a
                    ),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            0x71
                    )
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
