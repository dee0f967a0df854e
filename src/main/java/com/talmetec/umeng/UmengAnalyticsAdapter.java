/*
 * Implements the app's AnalyticsTracker hooks by forwarding them to the MobclickAgent and
 * UMGameAgent SDK classes. applicationOnCreate pre-initialises the SDK using a value read from the
 * manifest metadata. init runs the full setup once and sets the inited flag. That flag gates the
 * resume, pause and destroy forwards, but not the page, event, profile or game calls. Every event
 * overload ends in the map-taking event, which merges common parameters, may convert one parameter
 * to an integer, and then sends the result. Several hooks are empty.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.util.AppLog;
import app.util.DeviceUtils;
import app.crypto.strings.AnalyticsTracker;
import stats.umeng.UmengAnalytics;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalyticsAdapter extends AnalyticsTracker {
    private static final String TAG = null;

    /**
     * Set by the first init call and never cleared. Later init calls skip
     * UmengAnalytics.initAnalytics but still return true.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application, DeviceUtils.getMetaData(application, Base64DecryptUtils.decrypt(new byte[]{}, 30)), az.YJZGhE());
    }

    @Override
    public boolean init(Context context) {
        if (!this.inited) {
            UmengAnalytics.initAnalytics(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Lifecycle forwards are skipped until init has run, so an activity seen before init goes
        // unreported.
        if (this.inited) {
            MobclickAgent.onKillProcess(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.inited) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        // Page start and end are forwarded whether or not init has run.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void setDebugMode(boolean enable) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void event(Context context, String eventId) {
        // A null map reaches the three-argument event, which hands it to
        // UmengAnalytics.buildCommonParams.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void bonus(double coins, int source) {
        UMGameAgent.bonus(coins, source);
    }

    @Override
    public void bonus(String currencyType, int coins, double coinsToCashRatio, int source) {
        UMGameAgent.bonus(currencyType, coins, coinsToCashRatio, source);
    }

    @Override
    public void buy(String itemId, int itemAmount, double itemPrice) {
        UMGameAgent.buy(itemId, itemAmount, itemPrice);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // Uses the event id itself as the key for the single value. For example, event(ctx,
        // "level", "3") sends {level=3}, merged with the common parameters.
        HashMap params = new HashMap();
        params.put(eventId, value);
        event(context, eventId, params);
    }

    @Override
    public void eventValue(Context context, String key, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, key, map, value);
    }

    @Override
    public void failLevel(String levelId, String cause) {
        // The cause argument is dropped; only the level id is sent. finishLevel does the same.
        UMGameAgent.failLevel(levelId);
    }

    @Override
    public void finishLevel(String levelId, String cause) {
        UMGameAgent.finishLevel(levelId);
    }

    @Override
    public void pay(double money, double coins, int source) {
        // source passes through convertPayType before it reaches the SDK.
        UMGameAgent.pay(money, coins, convertPayType(source));
    }

    @Override
    public void pay(double money, String currencyType, int coins, double coinsToCashRatio, int source) {
        UMGameAgent.pay(money, currencyType, coins, coinsToCashRatio, convertPayType(source));
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setPlayerLevel(int currentLevel) {
        UMGameAgent.setPlayerLevel(currentLevel);
    }

    @Override
    public void startLevel(String levelId) {
        UMGameAgent.startLevel(levelId);
    }

    @Override
    public void use(String itemId, int itemAmount, double itemPrice) {
        UMGameAgent.use(itemId, itemAmount, itemPrice);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // params is whatever buildCommonParams returns. The code below calls size, remove and put
        // on it, so it must be a non-null, mutable map.
        HashMap params = UmengAnalytics.buildCommonParams(map);
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 45) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 221) + params);
        // For one specific event id that carries one specific key, the string value is moved to
        // another key as an Integer. A non-numeric or null value throws after the old key has
        // already been removed. The throwable is printed, and the event is then sent without
        // either key.
        if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 43)) && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 33))) {
            try {
                String value = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                params.remove(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), Integer.parseInt(value));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty map.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, params);
        }
    }

    // Maps pay types 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1.
    private static int convertPayType(int payType) {
        // For example, 5 becomes 25 and 120 becomes 70, while 0, 30 and 150 all become 1.
        int converted = (payType < 1 || payType > 29) ? (payType < 100 || payType >= 150) ? 1 : (payType + 50) - 100 : payType + 20;
        if (converted <= 0 || converted >= 100) {
            return 1;
        }
        return converted;
    }

    /**
     * Returns a two-element array of device id and MAC address from DeviceConfig. With a null
     * context, or when a lookup throws, the remaining slots stay null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] strArr = new String[2];
        if (context != null) {
            try {
                strArr[0] = DeviceConfig.getDeviceIdForGeneral(context);
                strArr[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return strArr;
    }
}
