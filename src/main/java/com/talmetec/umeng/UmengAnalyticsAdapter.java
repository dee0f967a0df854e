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
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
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
    public void onPageEnd(String str) {
        MobclickAgent.onPageEnd(str);
    }

    @Override
    public void onPageStart(String str) {
        MobclickAgent.onPageStart(str);
    }

    @Override
    public void onResume(Activity activity) {
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void setDebugMode(boolean z) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void event(Context context, String str) {
        event(context, str, (HashMap<String, String>) null);
    }

    @Override
    public void bonus(double d, int i) {
        UMGameAgent.bonus(d, i);
    }

    @Override
    public void bonus(String str, int i, double d, int i2) {
        UMGameAgent.bonus(str, i, d, i2);
    }

    @Override
    public void buy(String str, int i, double d) {
        UMGameAgent.buy(str, i, d);
    }

    @Override
    public void event(Context context, String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        event(context, str, hashMap);
    }

    @Override
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        MobclickAgent.onEventValue(context, str, hashMap, i);
    }

    @Override
    public void failLevel(String str, String str2) {
        UMGameAgent.failLevel(str);
    }

    @Override
    public void finishLevel(String str, String str2) {
        UMGameAgent.finishLevel(str);
    }

    @Override
    public void pay(double d, double d2, int i) {
        UMGameAgent.pay(d, d2, convertPayType(i));
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
        UMGameAgent.pay(d, str, i, d2, convertPayType(i2));
    }

    @Override
    public void profileSignIn(String str) {
        MobclickAgent.onProfileSignIn(str);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    @Override
    public void startLevel(String str) {
        UMGameAgent.startLevel(str);
    }

    @Override
    public void use(String str, int i, double d) {
        UMGameAgent.use(str, i, d);
    }

    @Override
    public void profileSignIn(String str, String str2) {
        MobclickAgent.onProfileSignIn(str, str2);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        HashMap buildCommonParams = UmengAnalytics.buildCommonParams(hashMap);
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 45) + str + Base64DecryptUtils.decrypt(new byte[]{}, 221) + buildCommonParams);
        if (TextUtils.equals(str, HexDecryptUtils.decrypt(new byte[]{}, 43)) && buildCommonParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 33))) {
            try {
                String str2 = (String) buildCommonParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                buildCommonParams.remove(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                buildCommonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), Integer.parseInt(str2));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (buildCommonParams.size() == 0) {
            MobclickAgent.onEventObject(context, str, null);
        } else {
            MobclickAgent.onEventObject(context, str, buildCommonParams);
        }
    }

    // Maps pay types 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1.
    private static int convertPayType(int i) {
        int i2 = 1;
        int i3 = (i < 1 || i > 29) ? (i < 100 || i >= 150) ? 1 : (i + 50) - 100 : i + 20;
        if (i3 <= 0 || i3 >= 100) {
            return i2;
        }
        return i3;
    }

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
